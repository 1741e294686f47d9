/*
 * Checks that init of tt3 gives the applet a BorderLayout with a Button labelled hello in the east
 * region.
 */
package com.valbetro.util;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Button;

import org.junit.Test;

public class Tt3Test {
	@Test
	public void initPutsHelloButtonEast() {
		tt3 applet = new tt3();
		applet.init();
		Button east = (Button) ((BorderLayout) applet.getLayout()).getLayoutComponent(BorderLayout.EAST);
		assertEquals("hello", east.getLabel());
	}
}
