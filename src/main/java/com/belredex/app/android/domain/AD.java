package com.belredex.app.android.domain;

/** A home banner: image, link or routing code (remarks), title. */
public class AD {
	public String id;
	public String img;
	public String link;
	public String remarks;
	public String title;
}
