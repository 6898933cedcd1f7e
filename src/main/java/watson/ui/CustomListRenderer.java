/*
 * Paints each quest-name row of a list with a background color chosen from the progress value
 * RareQuestMapper reports for that name.
 */
package watson.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import watson.RareQuestMapper;

public class CustomListRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = -7195854175101550974L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// keep the default behavior from the UI
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Selected rows return right after the default painting, so the selection highlight is not
		// replaced by a progress color.
		if(isSelected)
			return this;
		
		int stage = getProgress((String)value);
		// Progress above 1 gives green, exactly 1 gives yellow, and 0 gives red; a negative value
		// keeps the background the default renderer set.
		if(stage > 1)
			setBackground(Color.GREEN.darker());
		else if(stage == 1)
			setBackground(Color.YELLOW.darker());
		else if(stage == 0)
			setBackground(Color.RED.darker());
		
		setForeground(Color.BLACK);
		setText((String) value);
		return this;
	}

	private int getProgress(String questName) {
		return RareQuestMapper.getInstance().getProgress(questName);
	}


}
