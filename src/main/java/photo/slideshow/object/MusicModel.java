/*
 * Pairs a track's display name with its path string.
 */
package photo.slideshow.object;

public class MusicModel {
	public String name;
	public String path;

	public MusicModel(String name, String path) {
		this.name = name;
		this.path = path;
	}

}
