package com.w3i.gamesplatformsdk;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int edit_text=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int no_image=0x7f020002;
    }
    public static final class id {
        public static final int AmountLabel=0x7f060008;
        public static final int CurrencyChangesTable=0x7f060006;
        public static final int DescLabel=0x7f060009;
        public static final int HeaderRow=0x7f060007;
        public static final int addFundsBtn=0x7f060039;
        public static final int buyButton=0x7f060013;
        public static final int checkbox=0x7f06000c;
        public static final int contents=0x7f060036;
        public static final int contentsScrollView=0x7f060035;
        public static final int createFBUser=0x7f060029;
        public static final int createLocalUser=0x7f060024;
        public static final int currencyImg=0x7f060004;
        public static final int currencyTxt=0x7f060005;
        public static final int deleteFBUser=0x7f06002a;
        public static final int deleteLocalUser=0x7f060025;
        public static final int emailSupport=0x7f060033;
        public static final int endSessionBtn=0x7f060017;
        public static final int fb_friend_item=0x7f06000a;
        public static final int fb_friends_list=0x7f060010;
        public static final int friend_name=0x7f06000d;
        public static final int friend_profile_pic=0x7f06000b;
        public static final int getAppUserBalance=0x7f060030;
        public static final int getCategoryBtn=0x7f06001c;
        public static final int getCurrenciesBtn=0x7f060018;
        public static final int getCurrencyAdjBtn=0x7f060019;
        public static final int getFBfriends=0x7f06002d;
        public static final int getItemBtn=0x7f06001d;
        public static final int getStoreBtn=0x7f06001b;
        public static final int getUserData=0x7f06002f;
        public static final int info=0x7f06000e;
        public static final int itemImg=0x7f060000;
        public static final int itemImgProgress=0x7f060002;
        public static final int itemImgProgressParent=0x7f060001;
        public static final int itemName=0x7f060003;
        public static final int itemSummary=0x7f060011;
        public static final int linearLayout1=0x7f060015;
        public static final int loginFBUser=0x7f06002b;
        public static final int loginLocalUser=0x7f060026;
        public static final int logoutFBUser=0x7f06002c;
        public static final int logoutLocalUser=0x7f060027;
        public static final int post_to_facebook=0x7f06000f;
        public static final int putUserData=0x7f06002e;
        public static final int quantity=0x7f060012;
        public static final int redeemAdjBtn=0x7f06001a;
        public static final int relativeLayout1=0x7f060037;
        public static final int scrollView1=0x7f060014;
        public static final int showBalanceChanges=0x7f060031;
        public static final int showStoreUI=0x7f060032;
        public static final int startSessionBtn=0x7f060016;
        public static final int storePushTokenBtn=0x7f06001e;
        public static final int titleBar=0x7f060034;
        public static final int trackCategoryBtn=0x7f060020;
        public static final int trackItemBtn=0x7f060022;
        public static final int trackItemClickBtn=0x7f060023;
        public static final int trackItemsBtn=0x7f060021;
        public static final int trackStoreBtn=0x7f06001f;
        public static final int upgradeFBUser=0x7f060028;
        public static final int viewBalanceBtn=0x7f060038;
    }
    public static final class layout {
        public static final int add_funds=0x7f030000;
        public static final int balance_changes=0x7f030001;
        public static final int category=0x7f030002;
        public static final int currency=0x7f030003;
        public static final int currency_changes=0x7f030004;
        public static final int delimiter=0x7f030005;
        public static final int fb_friend_item=0x7f030006;
        public static final int fb_friends_list=0x7f030007;
        public static final int item=0x7f030008;
        public static final int item_bar=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int store=0x7f03000b;
    }
    public static final class string {
        public static final int addFundsLbl=0x7f050012;
        public static final int app_name=0x7f050000;
        public static final int balanceChanges=0x7f050024;
        public static final int createFBUser=0x7f05001a;
        public static final int createLocalUser=0x7f050016;
        public static final int deleteFBUser=0x7f05001c;
        public static final int deleteLocalUser=0x7f050017;
        public static final int emailSupport=0x7f050025;
        public static final int endSessionLbl=0x7f050002;
        public static final int facebookFriendsList=0x7f050006;
        public static final int getAppUserBalance=0x7f050022;
        public static final int getCategoryLbl=0x7f050009;
        public static final int getCurrenciesLbl=0x7f050003;
        public static final int getCurrencyAdjLbl=0x7f050007;
        public static final int getFBfriends=0x7f05001f;
        public static final int getItemLbl=0x7f05000a;
        public static final int getStoreLbl=0x7f050004;
        public static final int getUserData=0x7f050020;
        public static final int itemBarBuyBtn=0x7f050014;
        public static final int itemBarQuantityLbl=0x7f050013;
        public static final int loginFBUser=0x7f05001d;
        public static final int loginLocalUser=0x7f050018;
        public static final int logoutFBUser=0x7f05001e;
        public static final int logoutLocalUser=0x7f050019;
        public static final int post_to_facebook=0x7f050026;
        public static final int putUserData=0x7f050021;
        public static final int redeemAdjLbl=0x7f050008;
        public static final int showBalanceChanges=0x7f050023;
        public static final int showStoreUILbl=0x7f050010;
        public static final int startSessionLbl=0x7f050001;
        public static final int storeList=0x7f050005;
        public static final int storePushTokenLbl=0x7f05000b;
        public static final int trackCategoryLbl=0x7f05000d;
        public static final int trackItemClickLbl=0x7f050015;
        public static final int trackItemLbl=0x7f05000f;
        public static final int trackItemsLbl=0x7f05000e;
        public static final int trackStoreLbl=0x7f05000c;
        public static final int upgradeFBUser=0x7f05001b;
        public static final int viewBalanceLbl=0x7f050011;
    }
    public static final class style {
        public static final int itemImage=0x7f040001;
        public static final int itemTitle=0x7f040002;
        public static final int titleBar=0x7f040000;
    }
}
