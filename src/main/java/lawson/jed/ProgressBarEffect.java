/*
 * Draws a timed progress bar straight onto a StatusPanel's message area from a background thread.
 * startIt sets the duration in tenths of a second and the starting fill. The thread then redraws
 * and sleeps 100 ms per pass, adding one tenth each time until the duration is used. It then draws
 * the panel's status message over a full-width fill in the status background colour and asks the
 * panel to repaint. stopIt moves the count near its end and interrupts the thread so it ends
 * within a pass or two.
 */
package lawson.jed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ProgressBarEffect {

    static class ProgressBarEffectThread extends Thread {

        private ProgressBarEffect effect;

        public void run()
        {
            draw();
            while(effect.elapsedTenths < effect.tenths)
            {
                draw();
                try
                {
                    sleep(100L);
                }
                catch(InterruptedException e)
                {
                    // Two short of the end: this pass's increment and one more bring it to tenths.
                    // With tenths 150 the bar shows 149 once more before the loop exits.
                    effect.elapsedTenths = effect.tenths - 2;
                    effect.text = effect.comp.getStatusMessage();
                }
                catch(ThreadDeath e)
                {
                    effect.elapsedTenths = effect.tenths - 1;
                    effect.text = effect.comp.getStatusMessage();
                }
                catch(Exception _ex) { }
                // Runs after every sleep, interrupted or not.
                effect.elapsedTenths++;
            }
            // With elapsedTenths now at tenths, the last draw fills the full width in the status
            // background colour, with the message drawn on top.
            effect.text = effect.comp.getStatusMessage();
            effect.barColor = effect.comp.getStatusBackground();
            draw();
            effect.comp.invalidate();
            effect.comp.repaint();
            try
            {
                if(effect.thread == null)
                    return;
                effect.thread.stop();
                effect.thread = null;
            }
            catch(Exception _ex) { }
        }

        public void draw()
        {
            Graphics g = effect.comp.messagePanel.getGraphics();
            try
            {
                g.setColor(effect.barColor);
                // The width scales with progress: a width of 300 with 45 of 150 tenths gives 90
                // pixels.
                int w = (effect.size.width * effect.elapsedTenths) / effect.tenths;
                g.fillRect(0, 0, w, effect.size.height);
                int i = (effect.finalValue * effect.elapsedTenths) / effect.tenths;
                if(effect.text != null)
                {
                    g.setColor(effect.textColor);
                    g.drawString(effect.text, 2, effect.comp.charHeight);
                }
                g.dispose();
            }
            catch(Exception _ex) { }
        }

        ProgressBarEffectThread(ProgressBarEffect pb)
        {
            effect = pb;
            effect = pb;
        }
    }


    StatusPanel comp;
    String text;
    Color textColor;
    Dimension size;
    Color barColor;
    int barIncrement;
    int tenths;
    int elapsedTenths;
    int finalValue;
    ProgressBarEffectThread thread;

    /**
     * barColor stays null until setBarColor is called.
     */
    public ProgressBarEffect(StatusPanel c)
    {
        text = null;
        comp = c;
    }
    public void setBarColor(Color c)
    {
        if(c == null)
            barColor = Color.red;
        else
            barColor = c;
    }
    /**
     * i is the start value, j the end value and k the duration in seconds; the bar starts at the
     * fraction i/j of the run. For i 10, j 100, k 15, tenths is 150 and the fill starts at 15. j
     * must be non-zero, and the text is cleared so none shows during the run.
     */
    public void startIt(int i, int j, int k)
    {
        if(comp == null)
            return;
        finalValue = j;
        text = null;
        size = comp.getSize();
        textColor = comp.getStatusForeground();
        thread = new ProgressBarEffectThread(this);
        tenths = k * 10;
        elapsedTenths = (i * tenths) / j;
        thread.start();
    }
    /**
     * Returns early without a panel or a thread; otherwise it sets the count near the end, and the
     * interrupt handler repeats that setting.
     */
    public void stopIt()
    {
        if(comp == null)
            return;
        elapsedTenths = tenths - 2;
        try
        {
            if(thread == null)
                return;
            if(thread.isAlive())
                thread.interrupt();
            comp.invalidate();
            comp.repaint();
        }
        catch(Exception _ex) { }
    }

}
