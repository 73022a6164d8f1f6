package lawson.beans;

/**
 * this class define an exception for load image
 */


public class ImageLoadFailedException extends Exception  {
    /**
     * This is a checked exception, so throwing methods must declare it or catch it.
     */
    public ImageLoadFailedException() {
	super();
    }

    public ImageLoadFailedException(String msg) {
	super(msg);
    }
}
