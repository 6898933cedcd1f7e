/*
 * Builds a 500 by 80 panel with absolute layout that shows one quest step as three text lines,
 * plus a transparent label over the whole area that callers fetch to attach mouse handling. The
 * setters normalize the text, and toggleColor switches the background and border between the
 * complete and not-complete colors.
 */
package watson.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import watson.RareQuestMapper;

public class QuestItemPane extends JPanel {

	private static final long serialVersionUID = -7199814361223882562L;
	private JLabel lblMiddleText;
	private JLabel lblTopText;
	private JLabel lblBottomText;
	/**
	 * Added before the text labels so it has the lowest index and sits on top in Swing's z-order,
	 * which lets it receive clicks anywhere on the pane.
	 */
	private JLabel lblClickOverlay;
	
	public QuestItemPane() {
		setLayout(null);
		
		// The border has no top edge, so when panes are stacked vertically only one 3-pixel
		// divider appears between them.
		setBorder(new MatteBorder(0, 3, 3, 3, RareQuestMapper.BLUE.brighter()));
		setBackground(RareQuestMapper.BLUE);
		
		lblClickOverlay = new JLabel("");
		lblClickOverlay.setBounds(0, 0, 500, 80);
		add(lblClickOverlay);
		
		
		lblTopText = new JLabel("Top Text");
		lblTopText.setForeground(Color.BLACK);
		lblTopText.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblTopText.setHorizontalAlignment(SwingConstants.CENTER);
		lblTopText.setBounds(6, 6, 490, 16);
		add(lblTopText);

		lblMiddleText = new JLabel("Middle Text");
		lblMiddleText.setForeground(Color.WHITE);
		lblMiddleText.setFont(new Font("SansSerif", Font.BOLD, 14));
		lblMiddleText.setBounds(5, 30, 200, 16);
		add(lblMiddleText);
		
		
		lblBottomText = new JLabel("Bottom Text");
		lblBottomText.setForeground(Color.BLACK);
		lblBottomText.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblBottomText.setHorizontalAlignment(SwingConstants.CENTER);
		lblBottomText.setBounds(6, 58, 490, 16);
		add(lblBottomText);

		
	}
	
	public JLabel getClickHandler() {
		return lblClickOverlay;
	}
	
	/**
	 * Null or empty input blanks the label, and other text is trimmed, so a whitespace-only string
	 * also ends up blank. The middle and bottom setters follow the same rule.
	 */
	public void setTopText(String text) {
		if(text == null || text.length() < 1) {
			lblTopText.setText("");
			return;
		}
		
		lblTopText.setText(text.trim());
	}
	
	public void setMiddleText(String text) {
		if(text == null || text.length() < 1) {
			lblMiddleText.setText("");
			return;
		}
		
		lblMiddleText.setText(text.trim());
	}
	
	public void setBottomText(String text) {
		if(text == null || text.length() < 1) {
			lblBottomText.setText("");
			return;
		}
		
		lblBottomText.setText(text.trim());
	}
	
	public void toggleColor(boolean isComplete) {
		setBackground(isComplete ? RareQuestMapper.GREEN : RareQuestMapper.BLUE);
		setBorder(new MatteBorder(0, 3, 3, 3, isComplete ? RareQuestMapper.GREEN.brighter() : RareQuestMapper.BLUE.brighter()));
	}

}
