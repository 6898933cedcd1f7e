/*
 * Builds a fixed-layout header panel with a title line, an icon over a round shadow disc, a
 * character name and a scrollable read-only description. Callers can replace each text or icon and
 * switch the colour scheme between complete and incomplete. The layout manager is null, so every
 * child's position comes only from its setBounds call. Each setter treats null or empty input as a
 * request to clear its field, and trims any other text before showing it.
 */
package watson.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import watson.RareQuestMapper;

public class TitlePane extends JPanel {
	
	private static final long serialVersionUID = -7199814361223882562L;
	private JLabel lblImageIcon;
	private ResizeLabelFont lblTopText;
	private JTextPane lblDescriptionText;
	private JLabel lblCharacterName;
	private JScrollPane scrollPane;
	private JLabel lblImageShadow;
	
	public TitlePane() {
		setBorder(new LineBorder(RareQuestMapper.BLUE.brighter(), 3));
		// With no layout manager, a child added without setBounds has zero size and would not
		// show.
		setLayout(null);
		setBackground(RareQuestMapper.BLUE.darker());
		lblTopText = new ResizeLabelFont("Top Text");
		lblTopText.setForeground(Color.WHITE);
		lblTopText.setFont(new Font("SansSerif", Font.BOLD, 22));
		lblTopText.setHorizontalAlignment(SwingConstants.CENTER);
		lblTopText.setBounds(0, 1, 500, 30);
		add(lblTopText);
		lblImageIcon = new JLabel("");
		lblImageIcon.setIcon(null);
		lblImageIcon.setHorizontalAlignment(SwingConstants.CENTER);
		lblImageIcon.setBounds(19, 31, 35, 35);
		// The icon is added before the shadow, and Swing paints earlier-added children on top, so
		// the 35x35 icon is drawn over the 50x50 disc.
		add(lblImageIcon);
		
		lblImageShadow = new JLabel("");
		lblImageShadow.setIcon(new ImageIcon(createShadow(false)));
		lblImageShadow.setBounds(11, 27, 50, 50);
		add(lblImageShadow);
		
		lblCharacterName = new JLabel("Character Name");
		lblCharacterName.setForeground(Color.BLACK);
		lblCharacterName.setVerticalAlignment(SwingConstants.BOTTOM);
		lblCharacterName.setFont(new Font("SansSerif", Font.BOLD, 14));
		lblCharacterName.setBounds(79, 30, 183, 16);
		add(lblCharacterName);
		
		scrollPane = new JScrollPane();
		// Both the scroll pane and its viewport are made non-opaque, and the text pane is too at
		// the end, so the panel background shows behind the description.
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(null);
		scrollPane.setViewportBorder(null);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBounds(79, 44, 417, 53);
		add(scrollPane);
		lblDescriptionText = new JTextPane();
		lblDescriptionText.setText("Character Description");
		scrollPane.setViewportView(lblDescriptionText);
		lblDescriptionText.setEditable(false);
		lblDescriptionText.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblDescriptionText.setForeground(Color.WHITE);
		lblDescriptionText.setOpaque(false);
	}
	
	/**
	 * Paints a filled 50-pixel circle on a transparent ARGB image, green when isComplete is true
	 * and blue otherwise; the constructor asks for the blue one.
	 */
	private BufferedImage createShadow(boolean isComplete) {
		BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = img.createGraphics();
        g2d.setColor(isComplete ? RareQuestMapper.GREEN : RareQuestMapper.BLUE);
        int diameter = 50;
        g2d.fillOval(0,0,diameter,diameter);
        g2d.dispose();
        return img;
	}
	
	public void setTopText(String text) {
		if (text == null || text.length() < 1) {
			lblTopText.setText("");
			return;
		}
		lblTopText.setText(text.trim());
		// Font adaptation only runs for non-empty text; clearing the title leaves whatever font it
		// last had.
		lblTopText.adaptLabelFont(lblTopText);
	}
	public void setCharacterName(String text) {
		if (text == null || text.length() < 1) {
			lblCharacterName.setText("");
			return;
		}
		lblCharacterName.setText(text.trim());
	}
	/**
	 * Resolves the name against the classpath, so "sword" loads /watson/res/img/sword.png; any
	 * exception while loading leaves the label with no icon.
	 */
	public void setImageIcon(String text) {
		if (text == null || text.length() < 1) {
			lblImageIcon.setIcon(null);
			return;
		}
		try {
			lblImageIcon.setIcon(new ImageIcon(TitlePane.class.getResource("/watson/res/img/" + text + ".png")));
		} catch (Exception e) {
			lblImageIcon.setIcon(null);
		}
	}
	public void setDescriptionText(String text) {
		if (text == null || text.length() < 1) {
			lblDescriptionText.setText("");
			return;
		}
		lblDescriptionText.setText(text.trim());
	}
	
	/**
	 * Recolours only the panel background and border; the shadow disc keeps the blue image made in
	 * the constructor.
	 */
	public void toggleColor(boolean isComplete) {
		setBackground(isComplete ? RareQuestMapper.GREEN.darker() : RareQuestMapper.BLUE.darker());
		setBorder(new LineBorder(isComplete ? RareQuestMapper.GREEN.brighter() : RareQuestMapper.BLUE.brighter(), 3));

	}
}
