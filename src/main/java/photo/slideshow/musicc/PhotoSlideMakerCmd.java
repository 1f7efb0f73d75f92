/*
 * Loads the native SlideMakerlib library once and exposes its vidMaker entry point.
 */
package photo.slideshow.musicc;

public class PhotoSlideMakerCmd {


	  static {
	        System.loadLibrary("SlideMakerlib");
	    }

	    public static native int vidMaker(String... opts);
	
}
