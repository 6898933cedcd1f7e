/*
 * Picks the font size at which a label's text fits the label's width, measuring with the Graphics
 * object kept from its own most recent paint.
 */
package watson.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

public class ResizeLabelFont extends JLabel {
	private static final long serialVersionUID = 519756802710210441L;
	public static final int MIN_FONT_SIZE = 3;
	public static final int MAX_FONT_SIZE = 22;
	
	Graphics g;
	 
	public ResizeLabelFont(String label) {
		super(label);
	}
	
	/**
	 * Returns before the first paint, when no Graphics is cached yet. It tries sizes 3 to 21 and
	 * takes the first one whose text is narrower than the label while the next size is wider. For
	 * example, a width of 100 with text widths 95 at size 12 and 103 at size 13 picks 12. With no
	 * match the size ends at 22, and the result is set on this label.
	 */
	protected void adaptLabelFont(JLabel labelToChange) {
	if (g == null) {
		return;
	}
	
	int labelWidth = labelToChange.getWidth();
	
	//Find the font size whose text still fits the label while the next size up does not
	int fontSize = MIN_FONT_SIZE;
	
	Font currentFont = labelToChange.getFont();
	
	int stringWidth1 = -1;
	int stringWidth2 = -1;
	
	for (; fontSize < MAX_FONT_SIZE; fontSize++) {
		stringWidth1 = getTextWidth(labelToChange, currentFont.deriveFont(currentFont.getStyle(), fontSize));
		stringWidth2 = getTextWidth(labelToChange, currentFont.deriveFont(currentFont.getStyle(), fontSize + 1));
	
		if (labelWidth > stringWidth1 && labelWidth < stringWidth2) {
			break;   
		}
	}
	
	//Set the label font size
	Font newFont = currentFont.deriveFont(currentFont.getStyle(), fontSize);
	
	setFont(newFont);
	
	repaint();
	}
	
	private int getTextWidth(JLabel labelToChange, Font font) {
	g.setFont(font);
	FontMetrics fm = g.getFontMetrics(font);
	
	return fm.stringWidth(labelToChange.getText());
	}
	
	@Override
	protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	this.g = g;
	}
	

}
