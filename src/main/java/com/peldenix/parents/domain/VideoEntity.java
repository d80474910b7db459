/*
 * A mutable holder for one video's title, file path, duration, size and ID, all public fields.
 */
package com.peldenix.parents.domain;

public class VideoEntity {
	public String title;
	public String filePath;
	public int duration;
	public int size;
	public int ID;
}
