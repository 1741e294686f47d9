/*
 * Shows the tt3 applet in a plain AWT window instead of a browser.
 */
package com.valbetro.example;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import com.valbetro.util.tt3;

/**
 * 小程序tt3的宿主：代替浏览器把tt3放进窗口，调用init()后显示
 */
public class Tt3Host {
	public static void main(String[] args) {
		Frame frame = new Frame("tt3");
		tt3 applet = new tt3();
		frame.add(applet);
		// init() is called by hand because no browser is running; this host does not call start().
		applet.init();
		frame.setSize(300, 200);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole JVM.
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
}
