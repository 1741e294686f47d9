/*
 * Applet whose init sets a BorderLayout and adds one button labelled hello on the east side.
 */
package com.valbetro.util;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;

public class tt3  extends Applet
{
  StringBuffer buffer;    
   public void init()
  { 
    setLayout(new BorderLayout());
    Button btn=new Button("hello");
    add("East",btn);    
  }  
}
