/*
 * Shows a user's balance changes split into one tab per cached currency. onCreate makes one tab
 * for each currency from CurrencyManager, tags it with the currency id as text, and gives every
 * tab the same content factory. When a tab is first built, the factory turns the tag back into a
 * long and fills a table with the amount and description of each matching entry in the static
 * userBalanceChanges list. That list is read at tab-build time, so it has to be assigned before
 * the screen starts.
 */
package com.w3i.gamesplatformsdk.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.w3i.gamesplatformsdk.CurrencyManager;
import com.w3i.gamesplatformsdk.R;
import com.w3i.gamesplatformsdk.Utils;
import com.w3i.gamesplatformsdk.rest.entities.BalanceChange;
import com.w3i.gamesplatformsdk.rest.entities.Currency;

import java.util.List;

public class BalanceChanges extends TabActivity
{
	/**
	 * Static so launching code can hand the list over without an intent extra; every tab's content
	 * factory reads it.
	 */
	public static List<BalanceChange> userBalanceChanges;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance_changes);
		
		TabHost tabHost = getTabHost();  
		TabHost.TabSpec spec;  
		
		CurrencyChangesContent contentGenerator = new CurrencyChangesContent(); 
		
		// With no cached currencies no tab is added.
		List<Currency> currencies = CurrencyManager.getInstance().getCachedCurrencies();
		
		if (currencies != null) {
			// one tab per currency, tagged with the currency id
			for(Currency c : currencies) {
				spec = tabHost.newTabSpec("" + c.getId()).setIndicator(c.getDisplayName()).setContent(contentGenerator);
				tabHost.addTab(spec);
			}
		}
		
		tabHost.setCurrentTab(0); 
	}

	/**
	 * Builds a tab's body on demand from the shared static list; one instance serves every tab.
	 */
	private class CurrencyChangesContent implements TabHost.TabContentFactory {
		
	    /**
	     * The tag is the text given to newTabSpec, so it holds the decimal currency id. For
	     * example, tag "7" keeps only the changes whose currency id equals the boxed Long 7, each
	     * shown as an amount cell and a description cell.
	     */
	    public View createTabContent(String tag) {
	    	ScrollView v = (ScrollView) getLayoutInflater().inflate(R.layout.currency_changes, null);
	    	
	    	TableLayout table = (TableLayout) v.findViewById(R.id.CurrencyChangesTable);
	    	TableRow row;
	    	TextView cell1;
	    	TextView cell2;
	    	
	    	for(BalanceChange c : userBalanceChanges) {
	    		if (c.getCurrencyId().equals(Long.parseLong(tag))) {
					row = new TableRow(BalanceChanges.this);
					
					cell1 = new TextView(BalanceChanges.this);
					cell1.setText(Utils.getPriceString(c.getAmount()));
					
					cell2 = new TextView(BalanceChanges.this);
					cell2.setText(c.getDescription());
					
					row.addView(cell1);
					row.addView(cell2);
					
					table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
	    		}
	    	}
	    	
	    	return v;
	    }

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cleared so the list is not kept after the screen closes. The next launch has to assign
		// it again. A screen that is only recreated, e.g. on rotation, keeps it.
		if (isFinishing()) userBalanceChanges = null;
	}
}
