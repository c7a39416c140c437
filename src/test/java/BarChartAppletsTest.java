import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

//runs the applets as a page hosts them: <param> values, init(), 600x300, paint; needs a display (xvfb-run)
class BarChartAppletsTest {

    static final String[] ASSESSMENT = {"num_columns=4", "column_labels=Quiz,Essay,Lab,Exam",
        "values=10,25.5,40,24.5", "time_periods=1,3", "no_data_message=No assessment data"};
    static final String[] TEACHING = {"num_columns=4", "column_labels=Lecture,Group work,Labs,Online",
        "y_axis_labels=Never,Rarely,Sometimes,Often,Always", "y_axis_values=0,1,2,3,4",
        "values=1,2.5,4,0.5", "no_data_message=No data"};

    //gives the applet its params through a stub, as the page does, then init() and size it
    static <T extends JApplet> T start(T applet, String[] params, String... overrides) {
        Map<String, String> map = new HashMap<>();
        // Overrides go in after params, so a name in both takes the override's value. This is how
        // a test swaps values or time_periods.
        for (String[] list : new String[][] {params, overrides}) {
            for (String p : list) {
                String[] nameValue = p.split("=", 2);
                map.put(nameValue[0], nameValue[1]);
            }
        }
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return map.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
        });
        applet.init();
        // The same size as the image that draw() paints on, and as the page gives the tag.
        applet.setSize(600, 300);
        return applet;
    }

    //paints the applet on a white page
    static BufferedImage draw(JApplet applet) {
        BufferedImage img = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 300);
        applet.paint(g);
        g.dispose();
        return img;
    }

    //rightmost x of colour c in rows y0..y1, left of x1; -1 if none
    static int lastX(BufferedImage img, Color c, int y0, int y1, int x1) {
        // x1 is exclusive. Scanning right to left finds the rightmost pixel first.
        for (int x = x1 - 1; x >= 0; x--) {
            for (int y = y0; y <= y1; y++) {
                if (img.getRGB(x, y) == c.getRGB()) { return x; }
            }
        }
        return -1;
    }

    //heights of the bars in these colours, measured up from the base line (y 279) near each bar's right edge
    static int[] barHeights(BufferedImage img, Color... colours) {
        int[] heights = new int[colours.length];
        for (int i = 0; i < colours.length; i++) {
            // Only the base row left of x 400 is searched. Stepping 5 in from the rightmost pixel
            // keeps the count inside the bar. A colour that is not drawn gives -6, and the x >= 0
            // check then leaves its height at 0.
            int x = lastX(img, colours[i], 279, 279, 400) - 5;
            while (x >= 0 && img.getRGB(x, 279 - heights[i]) == colours[i].getRGB()) { heights[i]++; }
        }
        return heights;
    }

    //true if anything but white is drawn in the box
    static boolean ink(BufferedImage img, int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (img.getRGB(x, y) != Color.WHITE.getRGB()) { return true; }
            }
        }
        return false;
    }

    static final Color[] ASSESSMENT_COLOURS = {Color.black, Color.blue, Color.cyan, Color.darkGray};
    static final Color[] TEACHING_COLOURS = {Color.blue, Color.cyan, Color.green, Color.magenta};

    @Test
    void assessmentDrawsBarsScaledToAxisRoundedUpToTwentyAndStarsTimePeriods() {
        // Heights come out truncated: 10 / 40 * 235 = 58.75 gives 58, and 24.5 / 40 * 235 = 143.9
        // gives 143.
        BufferedImage img = draw(start(new BarChartApplet(), ASSESSMENT));
        //axis max 40: height = value / 40 * 235
        assertArrayEquals(new int[] {58, 149, 235, 143}, barHeights(img, ASSESSMENT_COLOURS));
        //legend: "Essay*" (column 1) is wider and "Quiz" (column 0) narrower than with time_periods=0
        BufferedImage other = draw(start(new BarChartApplet(), ASSESSMENT, "time_periods=0"));
        // Legend entries are found by their column's colour: column 0 in rows 30-49, column 1 in
        // rows 50-69.
        assertTrue(lastX(img, Color.blue, 50, 69, 600) > lastX(other, Color.blue, 50, 69, 600));
        // With time_periods=0 it is Quiz that gets the star, so its entry reaches further right.
        assertTrue(lastX(img, Color.black, 30, 49, 600) < lastX(other, Color.black, 30, 49, 600));
    }

    @Test
    void assessmentSetValuesRedrawsWithNewAxisMax() {
        BarChartApplet applet = start(new BarChartApplet(), ASSESSMENT);
        // With axis max 20, 10 / 20 * 235 = 117.5 gives 117 and 15 gives 176.25, so 176.
        applet.setValues("20,10,5,15");
        //axis max down from 40 to 20
        assertArrayEquals(new int[] {235, 117, 58, 176}, barHeights(draw(applet), ASSESSMENT_COLOURS));
        //20.5 rounds the axis up to 40, not down to 20
        applet.setValues("20.5,10,5,15");
        // 20.5 / 40 * 235 = 120.4, truncated to 120.
        assertArrayEquals(new int[] {120, 58, 29, 88}, barHeights(draw(applet), ASSESSMENT_COLOURS));
    }

    @Test
    void teachingMethodsDrawsBarsAgainstHighestYAxisValue() {
        // 2.5 / 4 * 235 = 146.9 and 0.5 / 4 * 235 = 29.4, truncated to 146 and 29.
        BufferedImage img = draw(start(new BarChartTeachingMethodsApplet(), TEACHING));
        //highest y_axis_values 4: height = value / 4 * 235
        assertArrayEquals(new int[] {58, 146, 235, 29}, barHeights(img, TEACHING_COLOURS));
        //highest level 100, which 235 doesn't divide: "Always" (baseline 5 under its level) at the full bar's top, y 45
        img = draw(start(new BarChartTeachingMethodsApplet(), TEACHING, "y_axis_values=0,25,50,75,100", "values=25,62.5,100,12.5"));
        assertTrue(ink(img, 0, 40, 60, 48));
        assertFalse(ink(img, 0, 52, 60, 95), "nothing between Always and Often");
    }

    @Test
    void teachingMethodsSetValuesRedrawsBars() {
        BarChartTeachingMethodsApplet applet = start(new BarChartTeachingMethodsApplet(), TEACHING);
        applet.setValues("4,3,2,1");
        assertArrayEquals(new int[] {235, 176, 117, 58}, barHeights(draw(applet), TEACHING_COLOURS));
    }

    @Test
    void valuesUnderOneShowNoDataMessageInsteadOfBars() {
        // 0.9 and 0.99 count as no data just as 0 does, since every value here is under 1.
        for (JApplet applet : new JApplet[] {start(new BarChartApplet(), ASSESSMENT, "values=0.5,0,0.9,0"),
                start(new BarChartTeachingMethodsApplet(), TEACHING, "values=0,0.99,0,0")}) {
            BufferedImage img = draw(applet);
            assertFalse(ink(img, 0, 153, 600, 300), "no bars");
            assertTrue(ink(img, 0, 136, 250, 153), "message at y 150");
            assertFalse(ink(img, 250, 136, 600, 153), "a short message, not an error");
        }
        //no_data_message (the last param) left out: no message, and painting doesn't throw
        for (JApplet applet : new JApplet[] {start(new BarChartApplet(), Arrays.copyOf(ASSESSMENT, 4), "values=0,0,0,0"),
                start(new BarChartTeachingMethodsApplet(), Arrays.copyOf(TEACHING, 5), "values=0,0,0,0")}) {
            // Nothing at all is drawn from y 40 down.
            assertFalse(ink(draw(applet), 0, 40, 600, 300));
        }
    }

    @Test
    void valueNotANumberShowsErrorMessageWithoutThrowing() {
        BarChartApplet fromInit = start(new BarChartApplet(), ASSESSMENT, "values=10,x,40,24.5");
        BarChartApplet fromSet = start(new BarChartApplet(), ASSESSMENT);
        // A bad number from setValues after a good init() must show the same error as a bad
        // <param>.
        fromSet.setValues("30,1,oops,1");
        BarChartTeachingMethodsApplet teachingInit = start(new BarChartTeachingMethodsApplet(), TEACHING, "values=2,x,1,1");
        BarChartTeachingMethodsApplet teachingSet = start(new BarChartTeachingMethodsApplet(), TEACHING);
        teachingSet.setValues("3,1,1,?");
        // Rows 136-153 right of x 400 stay blank for the short no-data message, so ink there means
        // the longer error text.
        for (JApplet applet : new JApplet[] {fromInit, fromSet, teachingInit, teachingSet}) {
            //the long error message runs past the chart, under the legend
            assertTrue(ink(draw(applet), 400, 136, 600, 153));
        }
    }
}
