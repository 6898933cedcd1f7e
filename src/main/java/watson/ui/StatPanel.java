/*
 * Shows six quest statistics as caption and value label pairs, placed with absolute bounds in two
 * rows and three columns under a centered STATS heading.
 */
package watson.ui;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StatPanel extends JPanel {


	private static final long serialVersionUID = 2387186390975975306L;
	/**
	 * Only the six value labels are kept as fields, because the captions never change and stay
	 * local to the constructor.
	 */
	private JLabel lblTotalQuestVal;
	private JLabel lblQuestsCompletedVal;
	private JLabel lblQuestsInProgressVal;
	private JLabel lblTotalQuestStepVal;
	private JLabel lblQuestStepsCompletedVal;
	private JLabel lblQuestStepsRemainingVal;

	/**
	 * Every label is 16 pixels high, and each value label sits one pixel lower than its caption.
	 */
	public StatPanel() {
		setLayout(null);
		
		JLabel lblStatTitle = new JLabel("STATS");
		lblStatTitle.setFont(new Font("SansSerif", Font.BOLD, 14));
		lblStatTitle.setHorizontalAlignment(SwingConstants.CENTER);
		// The negative y lifts the heading 2 pixels above the panel's top so that it fits above
		// the first row at y 12.
		lblStatTitle.setBounds(224, -2, 55, 16);
		add(lblStatTitle);
		
		
		// Left column: right-aligned captions end at x 105 and bold values start at x 107, with
		// rows at y 12 and y 28.
		JLabel lblTotalQuestTxt = new JLabel("Total Quests:");
		lblTotalQuestTxt.setHorizontalAlignment(SwingConstants.TRAILING);
		lblTotalQuestTxt.setBounds(0, 12, 105, 16);
		add(lblTotalQuestTxt);
		
		// The 9999 text only shows until the first setter call replaces it; each value label is 34
		// pixels wide.
		lblTotalQuestVal = new JLabel("9999");
		lblTotalQuestVal.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblTotalQuestVal.setHorizontalAlignment(SwingConstants.LEFT);
		lblTotalQuestVal.setBounds(107, 13, 34, 16);
		add(lblTotalQuestVal);
		
		JLabel lblTotalQuestStepsTxt = new JLabel("Total Quest-Steps:");
		lblTotalQuestStepsTxt.setHorizontalAlignment(SwingConstants.TRAILING);
		lblTotalQuestStepsTxt.setBounds(0, 28, 105, 16);
		add(lblTotalQuestStepsTxt);
		
		lblTotalQuestStepVal = new JLabel("9999");
		lblTotalQuestStepVal.setHorizontalAlignment(SwingConstants.LEFT);
		lblTotalQuestStepVal.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblTotalQuestStepVal.setBounds(107, 29, 34, 16);
		add(lblTotalQuestStepVal);
		
		// The right column holds the in-progress counts, with captions from x 318 to 460 and
		// values at 461; the middle column, added below, spans x 139 to 281 with values at 282.
		JLabel lblQuestsInProgressTxt = new JLabel("Quests In-Progress:");
		lblQuestsInProgressTxt.setHorizontalAlignment(SwingConstants.TRAILING);
		lblQuestsInProgressTxt.setBounds(318, 12, 142, 16);
		add(lblQuestsInProgressTxt);
		
		lblQuestsInProgressVal = new JLabel("9999");
		lblQuestsInProgressVal.setHorizontalAlignment(SwingConstants.LEFT);
		lblQuestsInProgressVal.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblQuestsInProgressVal.setBounds(461, 13, 34, 16);
		add(lblQuestsInProgressVal);
		
		JLabel lblQuestsCompletedTxt = new JLabel("Quests Completed:");
		lblQuestsCompletedTxt.setHorizontalAlignment(SwingConstants.TRAILING);
		lblQuestsCompletedTxt.setBounds(167, 12, 114, 16);
		add(lblQuestsCompletedTxt);
		
		lblQuestsCompletedVal = new JLabel("9999");
		lblQuestsCompletedVal.setHorizontalAlignment(SwingConstants.LEFT);
		lblQuestsCompletedVal.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblQuestsCompletedVal.setBounds(282, 13, 34, 16);
		add(lblQuestsCompletedVal);
		
		JLabel lblQuestStepsCompletedTxt = new JLabel("Quest-Steps Completed:");
		lblQuestStepsCompletedTxt.setHorizontalAlignment(SwingConstants.TRAILING);
		lblQuestStepsCompletedTxt.setBounds(139, 28, 142, 16);
		add(lblQuestStepsCompletedTxt);
		
		lblQuestStepsCompletedVal = new JLabel("9999");
		lblQuestStepsCompletedVal.setHorizontalAlignment(SwingConstants.LEFT);
		lblQuestStepsCompletedVal.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblQuestStepsCompletedVal.setBounds(282, 29, 34, 16);
		add(lblQuestStepsCompletedVal);
		
		// This caption reads In-Progress, but its value label is set by setQuestStepsRemaining.
		JLabel lblQuestStepsRemainingTxt = new JLabel("Quest-Steps In-Progress:");
		lblQuestStepsRemainingTxt.setHorizontalAlignment(SwingConstants.TRAILING);
		lblQuestStepsRemainingTxt.setBounds(318, 28, 142, 16);
		add(lblQuestStepsRemainingTxt);
		
		lblQuestStepsRemainingVal = new JLabel("9999");
		lblQuestStepsRemainingVal.setHorizontalAlignment(SwingConstants.LEFT);
		lblQuestStepsRemainingVal.setFont(new Font("SansSerif", Font.BOLD, 12));
		lblQuestStepsRemainingVal.setBounds(461, 29, 34, 16);
		add(lblQuestStepsRemainingVal);

	}
	
	/**
	 * Each setter writes the plain decimal form through string concatenation with no digit
	 * grouping, so 1500 shows as 1500.
	 */
	public void setTotalQuestCount(int val) {
		lblTotalQuestVal.setText(val+"");
	}
	
	public void setQuestCompleteCount(int val) {
		lblQuestsCompletedVal.setText(val+"");
	}
	
	public void setQuestInProgressCount(int val) {
		lblQuestsInProgressVal.setText(val+"");
	}
	
	public void setTotalQuestStepCount(int val) {
		lblTotalQuestStepVal.setText(val+"");
	}
	
	public void setQuestStepsCompleted(int val) {
		lblQuestStepsCompletedVal.setText(val+"");
	}
	
	public void setQuestStepsRemaining(int val) {
		lblQuestStepsRemainingVal.setText(val+"");
	}

}
