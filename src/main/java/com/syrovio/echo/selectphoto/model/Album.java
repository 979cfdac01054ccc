package com.syrovio.echo.selectphoto.model;

/**
 * An album of the device's photos, or one photo: its name and the path of the picture shown.
 */
public class Album {
	public String name;
	/**
	 * cover is a file path; a tapped photo hands it on as linkimage.
	 */
	public String cover;

	public Album(String name, String cover) {
		this.name = name;
		this.cover = cover;
	}
}
