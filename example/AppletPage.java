// Stands in for the web page that hosts the applets, since no browser or JDK runs applets any more.
// It does the page's part and no more: <applet code=...> with its <param> tags in a 600x300 area,
// and the page's script calling setValues(String) with each line typed on standard input.
// java -cp target/classes example/AppletPage.java BarChartApplet num_columns=4 values=10,25.5,40,24.5 ...
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletPage {

    public static void main(String[] args) throws Exception {
        //<applet code=...>: the class is loaded by name
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        //<param name=... value=...>
        Map<String, String> params = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            // Splitting at the first '=' only keeps any '=' inside the value. An argument without
            // '=' throws, and a repeated name keeps its last value.
            String[] nameValue = args[i].split("=", 2);
            params.put(nameValue[0], nameValue[1]);
        }
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            // Names that were not given come back null, as for a <param> the page leaves out.
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        applet.setPreferredSize(new Dimension(600, 300)); //width and height of the tag

        // invokeAndWait builds the window and runs init() on the event thread, and returns only
        // once that is done, so no input line reaches setValues before init().
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame(args[0]);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); //closing the window ends the program
            frame.add(applet);
            applet.init();
            applet.start();
            frame.pack();
            frame.setVisible(true);
        });

        //the page's script: each line goes to setValues, by reflection as the browser's bridge calls it
        Method setValues = applet.getClass().getMethod("setValues", String.class);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // At the end of input the loop and main end, but the window stays open until it is closed.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // setValues runs on this thread, not the event thread. If it throws, invoke wraps the
            // exception in InvocationTargetException, and that stops the reading of input.
            setValues.invoke(applet, line);
        }
    }
}
