package com.Jalriza.BroadcastAfghanistan;

/**
 * One station of the directory, as the lists, the player and the databases hold it.
 */
public class RadioItem {
	public String mSid;
	public String mTitle;
	public String mAccessurl;
	public String mIcon;
	public String mGenreName;
	public String mLocationName;
	public String mCityName;
	public String mDescription;
	public String mStreamingLang;
	public String mBandWidth;

	public RadioItem(String sid, String title, String accessurl, String icon,
			String genreName, String locationName, String cityName,
			String description, String streamingLang, String bandWidth) {
		mSid = sid;
		mTitle = title;
		mAccessurl = accessurl;
		mIcon = icon;
		mGenreName = genreName;
		mLocationName = locationName;
		mCityName = cityName;
		mDescription = description;
		mStreamingLang = streamingLang;
		mBandWidth = bandWidth;
	}
}
