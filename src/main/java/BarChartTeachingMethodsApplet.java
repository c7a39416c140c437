/*
 * Draws a bar chart whose y axis carries named levels at given numeric positions, with one
 * coloured bar per column, its value above it, and a coloured legend at the right. init reads the
 * level names and positions, the column labels and the starting bar values from applet parameters.
 * setValues later replaces only the bar values and calls repaint, and paint redraws from the
 * shared fields. The y labels are right-justified to the longest one, and the bars share the space
 * between them and x 400. Errors are kept as text and drawn across the chart.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.util.Objects;

import javax.swing.JApplet;

public class BarChartTeachingMethodsApplet extends JApplet {
    private static final long serialVersionUID = 1L;
    private String text="";
final int width = 400;
final int height = 300;
private String columnLabels[]; //columns
private String yAxisLabels[];
/**
 * Positions of the y labels in the same units as the bar values; the largest, maxYValue, is the
 * top of the scale.
 */
private int yAxisValues[];
private int maxYValue=0;
private double columnValues[];
private double maxColumnValue=0;
private boolean columnTimePeriods[];
private int numColumns;
private String noDataMessage;
/**
 * Nine colours picked by column index, so a tenth column throws inside paint and is reported as
 * error text.
 */
private Color colours[] = { 
Color.blue, Color.cyan, Color.green, Color.magenta, Color.gray,
    Color.orange, Color.pink, Color.red, Color.yellow
                         };
 public void init() {
    try{
        numColumns = Integer.parseInt(getParameter("num_columns"));
        columnLabels = getParameter("column_labels").split(",");
        noDataMessage = getParameter("no_data_message");
        // Labels and y_axis_values are paired by index, so there must be no more labels than
        // values.
        yAxisLabels = getParameter("y_axis_labels").trim().split(",");
        String initialStr[] = getParameter("y_axis_values").trim().split(",");
        yAxisValues = new int[initialStr.length] ;
        for (int i=0;i<initialStr.length;i++){
            yAxisValues[i] = Integer.parseInt(initialStr[i].trim() );
            if ( maxYValue <  yAxisValues[i] ) { maxYValue =  yAxisValues[i]   ; }
        }
        String initial[] = getParameter("values").trim().split(",");
        columnValues = new double[numColumns];
        columnTimePeriods = new boolean[numColumns];

        for (int i=0; i<numColumns;i++){
            columnValues[i] = Double.parseDouble(initial[i].trim() );
            if ( columnValues[i] > maxColumnValue  ) { maxColumnValue =  columnValues[i]   ; }

        }

        setBackground(Color.WHITE);
    }catch(Exception e){
        this.text = "An Error occurred loading initial data: "+e.toString();
    }
}//method

public void setValues(String newV){
    maxColumnValue = 0;
    text="";
    try{

        // Entries beyond num_columns are ignored; too few throw after the earlier columns are
        // already replaced.
        String initial[] = newV.trim().split(",");
        for (int i=0; i<numColumns;i++){
            columnValues[i] = Double.parseDouble(initial[i].trim() );
            if ( columnValues[i] > maxColumnValue  ) { maxColumnValue =  columnValues[i]   ; }
            } 
    }catch(Exception e){
         StackTraceElement stack[] = e.getStackTrace();
        for (int i=0;i<5;i++) {  this.text += stack[i].toString()+"\n"; }
         this.text = "An Error occurred loading new data: "+e.toString();
    }

    //only bar values changed, not labels or number of bars
    repaint();
}

public void paint(Graphics g) {
    super.paint(g);
    int topMargin = 25; //room for title above
    g.setColor(Color.BLACK);

    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(1);

    Font font = new Font("Helvetica", Font.BOLD,25); //title
    g.setFont(font);
    g.drawString("Instructional Strategies",100,topMargin);
    Font fontM = new Font("Helvetica", Font.BOLD,15); //bigger & bold labels at right
    Font fontSmall = new Font("Helvetica", Font.PLAIN,12); //values above bars
    g.setFont( fontM  );

    // Values all below 1 count as no data, and only noDataMessage is shown.
    if ( maxColumnValue<1 ){ //error no data
        this.text = Objects.toString(this.noDataMessage, ""); //no message when the param is left out
    }
    else{
    try {
        int baseLine = 280;

        // Pixels per y unit as whole quotient plus remainder fraction, e.g. maxYValue 4 gives 58 +
        // 3/4 = 58.75; a maxYValue of 0 makes the integer division throw ArithmeticException,
        // which the catch below reports.
        double ySegment = ((260 - topMargin) / maxYValue + (double)((260 - topMargin) % maxYValue) / maxYValue); //coeff for % of max height, remainder kept; int division, so no level above 0 is an error
        int i;
        String longestStr = "";
        for (i=0;i<this.yAxisLabels.length;i++){
            // Longest by character count, not drawn width.
            if (longestStr.length() < this.yAxisLabels[i].length()) { longestStr = this.yAxisLabels[i]; }
        }//for

        //y axis labels, right justified
        FontMetrics fm = g.getFontMetrics(fontM);
        // The longest label's width plus 20 is where every y label's right edge lines up.
        int right = fm.stringWidth(longestStr) + 20 ; //right edge of y axis labels
        for (i=0;i<this.yAxisLabels.length;i++){
            // E.g. level 2 at 58.75 pixels per unit is drawn at (int)(285 - 117.5) = 167.
            g.drawString(yAxisLabels[i],right - fm.stringWidth(yAxisLabels[i]), (int)((baseLine+5) - this.yAxisValues[i] *ySegment) );
        }
        right+=10; //move bars offset to right
        // E.g. a right offset of 80 with 4 columns leaves (400 - 80) / 4 = 80 pixels per bar.
        double barWidth = (this.width - right ) / ( 0.0 + numColumns);



        g.setFont(fontSmall);

        for (i=0;i<numColumns;i++){
            g.setColor(colours[i]);
            // Same scale as the labels: value/maxYValue*235, so a value of 2 of 4 gives 117
            // pixels, topping out near the level-2 label; zero height becomes 1.
            int barHeight = (int)  ( columnValues[i] / maxYValue * (260 - topMargin) );
            if (barHeight==0) { barHeight ++ ; }
            //x,y,width,height
            g.fillRect( (int)( right + i*barWidth ), baseLine-barHeight , (int)barWidth, barHeight);

            g.setColor(Color.BLACK);
            g.drawString(nf.format(columnValues[i]),(int)(right+10+i*barWidth),baseLine-barHeight-5);
        }

        g.setFont(fontM); //bold labels at right
        for (int i2=0;i2<this.columnLabels.length;i2++){
            g.setColor(colours[i2]);

            // Legend starts at x 400 and stacks 20 pixels apart; columnTimePeriods is sized by
            // num_columns, so more labels than columns throws.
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
}//applet class
