/*
 * Mutable bean holding the values sent to open a session, whose getApiRestType reports
 * GET_SESSION_TRACKING. Callers fill it through setters, and can use addUDIDsTypeValue to append
 * typed identifiers one at a time. Every field is a nullable reference type, so an unset value
 * stays null. hashCode and equals both cover all fifteen fields with explicit null checks, so two
 * requests built from the same values compare equal.
 */
package com.w3i.gamesplatformsdk.rest.communication;

import com.w3i.gamesplatformsdk.Utils;
import com.w3i.gamesplatformsdk.rest.entities.UDID;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreateSessionRequest implements GamesPlatformRequest {

    /**
     * A single identifier string, kept apart from the typed UDIDs list below; each is set on its
     * own.
     */
    protected String UDID;
    protected String DeviceGenerationInfo;
    protected String iOSVersion;
    /**
     * Boxed Booleans and numbers let a value stay null when unset, and hashCode and equals treat
     * that null as a distinct value.
     */
    protected Boolean IsJailbroken;
    protected Integer PublisherId;
    protected Integer AppId;
    protected Long  PreviousSessionId;
    protected Date PreviousSessionEndTimeUtc;
    protected String  AppVersion;
    /**
     * Null until the first addUDIDsTypeValue or setUDIDs call.
     */
    protected List<UDID> UDIDs;
    protected Boolean IsOnCellular;
    protected String PublisherSdkVersion;
    protected String OSVersion;
    protected Boolean IsHacked;
    /**
     * Read and written only through getGCMRegistrationId and setGCMRegistrationId; no accessor
     * carries this field's own name.
     */
    protected String PushNotificationToken;

	/**
	 * Creates the list lazily, with room for one entry, and then appends a new UDID built from the
	 * type and value; repeated calls add duplicates without checking.
	 */
	public void addUDIDsTypeValue(int type, String value) {
		if (UDIDs == null)
			UDIDs = new ArrayList<UDID>(1);
		UDIDs.add(new UDID(type, value));
	}

    public String getUDID() {
		return UDID;
	}

	public void setUDID(String uDID) {
		UDID = uDID;
	}

	public String getDeviceGenerationInfo() {
		return DeviceGenerationInfo;
	}

	public void setDeviceGenerationInfo(String deviceGenerationInfo) {
		DeviceGenerationInfo = deviceGenerationInfo;
	}

	public String getiOSVersion() {
		return iOSVersion;
	}

	public void setiOSVersion(String iOSVersion) {
		this.iOSVersion = iOSVersion;
	}

	public Boolean getIsJailbroken() {
		return IsJailbroken;
	}

	public void setIsJailbroken(Boolean isJailbroken) {
		IsJailbroken = isJailbroken;
	}

	public Integer getPublisherId() {
		return PublisherId;
	}

	public void setPublisherId(Integer publisherId) {
		PublisherId = publisherId;
	}

	public Integer getAppId() {
		return AppId;
	}

	public void setAppId(Integer appId) {
		AppId = appId;
	}

	public Long getPreviousSessionId() {
		return PreviousSessionId;
	}

	public void setPreviousSessionId(Long previousSessionId) {
		PreviousSessionId = previousSessionId;
	}

	public Date getPreviousSessionEndTimeUtc() {
		return PreviousSessionEndTimeUtc;
	}

	public void setPreviousSessionEndTimeUtc(Date previousSessionEndTimeUtc) {
		PreviousSessionEndTimeUtc = previousSessionEndTimeUtc;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}

	public List<UDID> getUDIDs() {
		return UDIDs;
	}

	/**
	 * Replaces the whole list by reference, so later addUDIDsTypeValue calls append to the
	 * caller's list.
	 */
	public void setUDIDs(List<UDID> uDIDs) {
		UDIDs = uDIDs;
	}

	public Boolean getIsOnCellular() {
		return IsOnCellular;
	}

	public void setIsOnCellular(Boolean isOnCellular) {
		IsOnCellular = isOnCellular;
	}

	public String getPublisherSdkVersion() {
		return PublisherSdkVersion;
	}

	public void setPublisherSdkVersion(String publisherSdkVersion) {
		PublisherSdkVersion = publisherSdkVersion;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public void setOSVersion(String oSVersion) {
		OSVersion = oSVersion;
	}

	public Boolean getIsHacked() {
		return IsHacked;
	}

	public void setIsHacked(Boolean isHacked) {
		IsHacked = isHacked;
	}

	public String getGCMRegistrationId() {
		return PushNotificationToken;
	}

	/**
	 * The registration id is stored in PushNotificationToken, so equals and hashCode include it
	 * under that field.
	 */
	public void setGCMRegistrationId(String registrationId) {
		PushNotificationToken = registrationId;
	}

	/**
	 * Tells the request layer which API operation this request belongs to.
	 */
	@Override
    public GamesPlatformApiRest getApiRestType() { return GamesPlatformApiRest.GET_SESSION_TRACKING; }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((AppId == null) ? 0 : AppId.hashCode());
		result = prime * result
				+ ((AppVersion == null) ? 0 : AppVersion.hashCode());
		result = prime
				* result
				+ ((DeviceGenerationInfo == null) ? 0 : DeviceGenerationInfo
						.hashCode());
		result = prime * result
				+ ((IsHacked == null) ? 0 : IsHacked.hashCode());
		result = prime * result
				+ ((IsJailbroken == null) ? 0 : IsJailbroken.hashCode());
		result = prime * result
				+ ((IsOnCellular == null) ? 0 : IsOnCellular.hashCode());
		result = prime * result
				+ ((OSVersion == null) ? 0 : OSVersion.hashCode());
		result = prime
				* result
				+ ((PreviousSessionEndTimeUtc == null) ? 0
						: PreviousSessionEndTimeUtc.hashCode());
		result = prime
				* result
				+ ((PreviousSessionId == null) ? 0 : PreviousSessionId
						.hashCode());
		result = prime * result
				+ ((PublisherId == null) ? 0 : PublisherId.hashCode());
		result = prime
				* result
				+ ((PublisherSdkVersion == null) ? 0 : PublisherSdkVersion
						.hashCode());
		result = prime * result + ((UDID == null) ? 0 : UDID.hashCode());
		// Uses List.hashCode, which depends on element order and each UDID's own hashCode.
		result = prime * result + ((UDIDs == null) ? 0 : UDIDs.hashCode());
		result = prime * result
				+ ((iOSVersion == null) ? 0 : iOSVersion.hashCode());
		result = prime
			* result
			+ ((PushNotificationToken == null) ? 0
					: PushNotificationToken.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof, so a subclass object whose fields match also compares equal.
		if (!(obj instanceof CreateSessionRequest))
			return false;
		CreateSessionRequest other = (CreateSessionRequest) obj;
		if (AppId == null) {
			if (other.AppId != null)
				return false;
		}
		else if (!AppId.equals(other.AppId))
			return false;
		if (AppVersion == null) {
			if (other.AppVersion != null)
				return false;
		}
		else if (!AppVersion.equals(other.AppVersion))
			return false;
		if (DeviceGenerationInfo == null) {
			if (other.DeviceGenerationInfo != null)
				return false;
		}
		else if (!DeviceGenerationInfo.equals(other.DeviceGenerationInfo))
			return false;
		if (IsHacked == null) {
			if (other.IsHacked != null)
				return false;
		}
		else if (!IsHacked.equals(other.IsHacked))
			return false;
		if (IsJailbroken == null) {
			if (other.IsJailbroken != null)
				return false;
		}
		else if (!IsJailbroken.equals(other.IsJailbroken))
			return false;
		if (IsOnCellular == null) {
			if (other.IsOnCellular != null)
				return false;
		}
		else if (!IsOnCellular.equals(other.IsOnCellular))
			return false;
		if (OSVersion == null) {
			if (other.OSVersion != null)
				return false;
		}
		else if (!OSVersion.equals(other.OSVersion))
			return false;
		if (PreviousSessionEndTimeUtc == null) {
			if (other.PreviousSessionEndTimeUtc != null)
				return false;
		}
		else if (!PreviousSessionEndTimeUtc
				.equals(other.PreviousSessionEndTimeUtc))
			return false;
		if (PreviousSessionId == null) {
			if (other.PreviousSessionId != null)
				return false;
		}
		else if (!PreviousSessionId.equals(other.PreviousSessionId))
			return false;
		if (PublisherId == null) {
			if (other.PublisherId != null)
				return false;
		}
		else if (!PublisherId.equals(other.PublisherId))
			return false;
		if (PublisherSdkVersion == null) {
			if (other.PublisherSdkVersion != null)
				return false;
		}
		else if (!PublisherSdkVersion.equals(other.PublisherSdkVersion))
			return false;
		if (UDID == null) {
			if (other.UDID != null)
				return false;
		}
		else if (!UDID.equals(other.UDID))
			return false;

		// Unlike the other fields, the UDIDs list is compared through Utils.areEquals rather than
		// List.equals.
		if (UDIDs == null) {
			if (other.UDIDs != null)
				return false;
		}
		else if (!Utils.areEquals(UDIDs, other.UDIDs))
			return false;

		if (iOSVersion == null) {
			if (other.iOSVersion != null)
				return false;
		}
		else if (!iOSVersion.equals(other.iOSVersion))
			return false;

		if (PushNotificationToken == null) {
			if (other.PushNotificationToken != null)
				return false;
		}
		else if (!PushNotificationToken.equals(other.PushNotificationToken))
			return false;

		// Reached only when all fifteen fields match.
		return true;
	}

}
