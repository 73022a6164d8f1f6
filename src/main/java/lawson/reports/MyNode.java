package lawson.reports;

public class MyNode
{
	private String mText = "";
	public final int gid;

	/**
	 * text is the label the JTree shows; gid is fixed once set.
	 */
	public MyNode(String text, int gid)
	{
		mText = text;
		this.gid = gid;
	}

	public int getGid()
	{
		return gid;
	}

	/**
	* Because of the way the JTree displays node,
	* we need to override toString() so that
	* the JTree knows which text to display.
	*/
	public String toString() {
		return mText;
	}
}
