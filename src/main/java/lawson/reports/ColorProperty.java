package lawson.reports;

/**
 *   An Object representing a color label in the chart properties dialog box
 */ 
public class ColorProperty {

    String title = "";
    String name = "";
    /**
     * ColorChooser writes this as an uppercase #RRGGBB string.
     */
    String color = "";
}
