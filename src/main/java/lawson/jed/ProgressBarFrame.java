/*
 * Shows a small window with a red bar and a numeric count that grow over a fixed time, driven by a
 * background thread. startIt records the end value and duration. The thread then redraws on the
 * inner panel every 100 ms until the time runs out, then hides and disposes the frame. Hiding the
 * frame calls stopIt, which moves the count near the end and stops the thread.
 */
package lawson.jed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.WindowEvent;

public class ProgressBarFrame extends Frame
{
	static class ProgressBar extends Thread
	{
		private ProgressBarFrame frame;

		public void run()
		{
			draw();
			while (frame.elapsedTenths < frame.tenths)
			{
				draw();
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					// Jumps to the end; the increment below then takes the count one past tenths,
					// ending the loop.
					frame.elapsedTenths = frame.tenths;
				}

				frame.elapsedTenths++;
			}
			frame.setVisible(false);
			frame.dispose();
		}

		public void draw()
		{
			Graphics g = frame.panel1.getGraphics();
			g.setColor(Color.red);
			int newWidth = frame.barWidth * frame.elapsedTenths / frame.tenths;
			g.fillRect(0,0,newWidth,frame.barHeight); //x,y,w,h

			// The count shown as text: with finalValue 100 and 75 of 150 tenths it shows 50.
			int increment = frame.finalValue * frame.elapsedTenths / frame.tenths;
			g.setColor(Color.black);
			g.drawString(String.valueOf(increment),1,12);
			g.dispose();
		}

		ProgressBar(ProgressBarFrame pb)
		{
			frame = pb;
			this.frame = pb;
		}
	}



	GridLayout gridLayout1 = new GridLayout();
	Panel panel1 = new Panel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	int barWidth;
	int barHeight;
	int barIncrement;
	int tenths;
	int elapsedTenths;
	int finalValue;
	ProgressBar thread;


	public ProgressBarFrame()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception
	{
		this.setSize(new Dimension(347, 77));
		this.setTitle("Loading...");
		this.addWindowListener(new ProgressBarFrame_this_windowAdapter(this));
		panel1.setBackground(Color.white);
		panel1.setLayout(gridBagLayout1);
		this.setLayout(gridLayout1);
		this.add(panel1, null);
	}

	/**
	 * panel1's current size fixes the bar's size, so the frame must be shown and laid out first.
	 * endV must be non-zero. For startV 10, endV 100 and 15 seconds, the run starts at 15 of 150
	 * tenths.
	 */
	public void startIt(int startV, int endV, int seconds)
	{
		finalValue = endV;
		thread = new ProgressBar(this);
		Dimension dim = panel1.getSize();
		barWidth = dim.width;
		barHeight = dim.height;
		tenths = seconds * 10;
		elapsedTenths = startV * tenths / endV;
		thread.start();
	}

	/**
	 * Moves the count to three tenths before the end and waits 200 ms so the thread can draw the
	 * final steps. It then stops the thread unless called from that thread, as when run hides the
	 * frame at its end.
	 */
	public void stopIt()
	{
		if (elapsedTenths < tenths - 3)
		{
			elapsedTenths = tenths - 3;
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException ignore)
			{
			}
		}
		if (thread != null)
		{
			if (thread.isAlive() && thread != Thread.currentThread())
			{
				thread.stop();
			}
			thread = null;
		}
	}

	/**
	 * Every hide stops the progress thread first.
	 */
	public void setVisible(boolean visible)
	{
		if (visible == false)
		{
			stopIt();
		}
		super.setVisible(visible);

	}

	/**
	 * Fills from 10 toward 100 over 15 seconds, then hides the frame after 20 seconds.
	 */
	public static void main(String[] args)
	{
		ProgressBarFrame a = new ProgressBarFrame();
		a.setVisible(true);
		a.startIt(10,100,15);
		try
		{
			Thread.currentThread().sleep(20000);
		}
		catch (InterruptedException e){}
		a.setVisible(false);

	}

	void this_windowClosing(WindowEvent e)
	{
	}


}
