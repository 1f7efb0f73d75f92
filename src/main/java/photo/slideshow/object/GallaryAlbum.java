/*
 * Plain holder for an album bucket's name and id, one image's Uri and id, and a count.
 */
package photo.slideshow.object;

import android.net.Uri;

public class GallaryAlbum {
	
    public String bucketName,bucketId;
    public Uri	  imgUri;
    public int	  imgId,count;
    
}
