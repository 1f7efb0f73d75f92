/*
 * Groups a bucket id with a list of AlbumImages, which stays null until assigned, and a count that
 * starts at 0.
 */
package photo.slideshow.object;

import java.util.ArrayList;

public class SelectBucketImage {
	public ArrayList<AlbumImages> imgUri;
	public int count = 0;	
	public String bucketid;
}
