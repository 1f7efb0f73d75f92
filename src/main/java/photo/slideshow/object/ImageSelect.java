/*
 * Holds a selected image's id, Uri string, index, crop index and position as public fields, with a
 * getter for each.
 */
package photo.slideshow.object;

public class ImageSelect {
	public int imgId;
	public String imgUri;
	public int indexId;
	public int cropIndex;
	public int imgPos;

	public int getindexId() {
		return indexId;
	}

	public int getImgId() {
		return imgId;
	}

	public String getImgUri() {
		return imgUri;
	}

	public int getCropIndex() {
		return cropIndex;
	}

	public int getImgPos() {
		return imgPos;
	}

}
