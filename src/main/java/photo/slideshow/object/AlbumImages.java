/*
 * Holds one image's content Uri, integer id and position. The no-argument constructor leaves
 * imgPos at -1.
 */
package photo.slideshow.object;

import android.net.Uri;

public class AlbumImages {

	public Uri imgUri;
	public Integer imgId;
	public int imgPos =-1;

	public AlbumImages() {

	}

	public AlbumImages(Uri imgUri, Integer imgId, int imgPos) {
		this.imgUri = imgUri;
		this.imgId = imgId;
		this.imgPos = imgPos;
	}

}
