/*
 * Draws a percentage bar chart from applet parameters: a y axis rounded up to a multiple of 20,
 * one coloured bar per column with its value above it, and a coloured legend of column labels at
 * the right. init parses the parameters once into the column arrays and the running maximum.
 * setValues replaces only the bar values and the maximum, then calls repaint so paint redraws from
 * those shared fields. Errors during loading or drawing are kept in text and drawn across the
 * chart rather than thrown.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.util.Objects;

import javax.swing.JApplet;

public class BarChartApplet extends JApplet {
private static final long serialVersionUID = 1L;
private String text="";
final int width = 400;
final int height = 300;
private String columnLabels[];
private double columnValues[];
/**
 * Running maximum of the bar values; paint treats anything below 1 as no data, so values all under
 * 1 percent show only the message.
 */
private double maxColumnValue=0;
private boolean columnTimePeriods[];
private int numColumns;
private String noDataMessage="";
/**
 * Colours are picked by column index, so only 11 columns can be drawn; a higher index throws
 * inside paint and ends up as error text.
 */
private Color colours[] = {Color.black, Color.blue, Color.cyan, Color.darkGray, Color.green,
    Color.magenta, Color.gray,  Color.orange, Color.pink, Color.red, Color.yellow};

public void init() {
    //initial values
    try{
        // A missing parameter makes getParameter return null and the next call throw; fields
        // assigned before that keep their values.
        numColumns = Integer.parseInt(getParameter("num_columns"));
        columnLabels = getParameter("column_labels").split(",");
        noDataMessage = getParameter("no_data_message");
        String initial[] = getParameter("values").trim().split(",");
        columnValues = new double[numColumns];
        columnTimePeriods = new boolean[numColumns];

        for (int i=0; i<numColumns;i++){

            // values must hold at least num_columns entries; extra entries are ignored.
            columnValues[i] = Double.parseDouble(initial[i].trim() );
            if ( columnValues[i] > maxColumnValue  ) { maxColumnValue =  columnValues[i]   ; }
            columnTimePeriods[i] = false;

        }
        //set which ones are sources for time periods
        initial = getParameter("time_periods").split(",");
        for (int i=0; i< initial.length;i++){
            // Zero-based column indices, e.g. 0,3 stars the first and fourth legend labels; an
            // index at or above num_columns throws.
            columnTimePeriods[  Integer.parseInt( initial[i] )  ] = true;
        }

        setBackground(Color.WHITE);
    }catch(Exception e){
        this.text = "An Error occurred loading initial data: "+e.toString();
    }


}//method

public void setValues(String newV){
    // The maximum is reset so it covers only the new values; if parsing fails partway, the earlier
    // columns are already replaced.
    maxColumnValue = 0;
    text="";
    try{

        String initial[] = newV.trim().split(",");
        for (int i=0; i<numColumns;i++){
            columnValues[i] = Double.parseDouble(initial[i].trim() );
            if ( columnValues[i] > maxColumnValue  ) { maxColumnValue =  columnValues[i]   ; }
            }//for
    }catch(Exception e){
         text = "An Error occurred loading new data: "+e.toString();
    }

    //only bar values changed, not labels or number of bars
    repaint();
}

public void paint(Graphics g) {
    super.paint(g);
    int topMargin = 25; //room for title above bars

    g.setColor(Color.BLACK);
    Font font = new Font("Helvetica", Font.BOLD, 25);
    g.setFont(font);
    g.drawString("Assessment Distribution",100,topMargin);

    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(1);


    Font fontL = new Font("Helvetica", Font.BOLD,14); //bigger & bold labels at right
    Font fontSmall = new Font("Helvetica", Font.PLAIN,12); //value percentages above bars
    g.setFont(fontL); //bold labels at right

    if ( maxColumnValue<1 ) { //error no data
        this.text = Objects.toString(this.noDataMessage, ""); //no message when the param is left out
    }
    else {
    try {
            
        //max rounded up to the next multiple of 20
        int maxY = (int)Math.ceil(maxColumnValue/20) *20;
        int numSegs = 5; //number of y axis segments
        // 235 pixels in five segments of 47; tick si is drawn at 285 - 47*si.
        double ySegment = (260-topMargin) / numSegs; //0 ... max, % linear
        double barWidth = 360.0 / numColumns;
        int baseLine = 280; //bottom y
        int baseLeft = 30;

        int i=0;
        int si=0;
        int step = maxY / numSegs;
        for (i=0;i<=maxY;i += step){
            g.drawString(""+i, 0, (int)(baseLine + 5 - ySegment*si++ ) );
        }
        g.drawString("%", 0, 10 );

        //text below x axis
        g.drawString("Start of term", 10, 292 );
        g.drawString("End of term"  ,350, 292 );

        g.setFont(fontSmall);

        for (i=0;i<numColumns;i++){
            g.setColor(colours[i]);
            // Scaled against the rounded maxY, not the raw maximum: 47.5 of 60 gives
            // (int)(0.79*235) = 186 pixels; a zero height becomes 1 so the bar stays visible.
            int barHeight = (int)  ( columnValues[i] / maxY * (260 - topMargin) );
            if (barHeight==0) { barHeight ++ ; }
            //x,y,width,height
            g.fillRect( (int)( baseLeft + i*barWidth ), baseLine-barHeight , (int)barWidth, barHeight);

            g.setColor(Color.BLACK);
            g.drawString(nf.format(columnValues[i]) + " %",(int)(baseLeft+2+i*barWidth),baseLine-barHeight-5);
        }

        g.setFont(fontL);
        for (int i2=0;i2<this.columnLabels.length;i2++){
            g.setColor(colours[i2]);
            // Legend entries start at x 400 and stack 20 pixels apart from y 45.
            g.drawString( this.columnLabels[i2]+ (this.columnTimePeriods[i2] ? "*" : ""  )      ,width,20+topMargin+i2*20);
        }
    } catch (Exception e)  {
        StackTraceElement stack[] = e.getStackTrace();
        for (int i=0;i<5;i++) {  this.text += stack[i].toString()+"\n"; }
        this.text += "An Error occurred displaying data: "+e.toString();
    }
    }//else
    
    if (this.text.length()>0){
        g.drawString(this.text, 0, 150);
    }

}//method


}//class
