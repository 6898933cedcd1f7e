/*
 * Builds the main window: a quest list on the left and, on the right, a title pane, five step
 * panes, a stat panel and a hide/show-completed button, all placed with absolute bounds. Picking a
 * list entry stores the name in a static saved selection and loads that quest's steps into the
 * panes, registering it as the current quest with the RareQuestMapper singleton. Clicking a step
 * pane toggles its completion through that singleton, marks earlier steps done, recolors the
 * title, then recomputes stats and saves. The button flips the saved hide-done flag and rebuilds
 * the list, which re-selects the saved name.
 */
package watson.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import watson.RareQuestMapper;
import watson.quests.RareQuest;

public class QuestMapper extends JFrame {

	/**
	 * These are not final because sizeForJavaVersion may enlarge them, so it must run before
	 * setBounds reads them.
	 */
	private static int HEIGHT = 600;
	private static int WIDTH = 756;
	private static final long serialVersionUID = 3030920765941247008L;

	/**
	 * Static so the chosen quest name survives list rebuilds; refreshListModels restores the
	 * selection from it.
	 */
	private static String savedSelection = "";
	private JDialog fortniteDialog;

	private JPanel contentPane;
	private TitlePane questTitle;
	private QuestItemPane[] questHolders;
	private JButton btnDone;
	private JScrollPane listHolder;
	private JList<String> itemList;
	private StatPanel spanel;

	public QuestMapper() {
		sizeForJavaVersion();
		setTitle("Ardent's Rare Quest Tracker v1.11");
		setResizable(false);
		setBounds(100, 100, WIDTH, HEIGHT);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		contentPane.setLayout(null);

		setContentPane(contentPane);
		ImageIcon img = new ImageIcon(RareQuestMapper.class.getResource("/watson/res/logo.png"));

		setIconImage(img.getImage());
		
		// The five slots stay null until the loop below fills them, and clear() must not run
		// before that.
		questHolders = new QuestItemPane[5];
		// A hide-done flag of 1 means completed quests are hidden, so the button then offers to
		// show them.
		btnDone = new JButton( (RareQuestMapper.getInstance().getSaveData().getHideDone() == 1 ? "Show" : "Hide") + " Completed");
		btnDone.setFocusable(false);
		btnDone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Flips the flag, persists it, then rebuilds the list so that completed quests
				// appear or disappear at once.
				RareQuestMapper.getInstance().getSaveData().setHideDone(RareQuestMapper.getInstance().getSaveData().getHideDone() == 1 ? (byte)0 : (byte)1);
				RareQuestMapper.getInstance().save();
				refreshListModels();
				btnDone.setText((RareQuestMapper.getInstance().getSaveData().getHideDone() == 1 ? "Show" : "Hide") + " Completed");
			}
		});
		btnDone.setBounds(250, 546, 500, 24);
		contentPane.add(btnDone);

		questTitle = new TitlePane();
		questTitle.setBounds(250, 0, 500, 100);
		contentPane.add(questTitle);

		listHolder = new JScrollPane();
		listHolder.setBounds(0, 0, 250, 572);
		listHolder.setFocusable(false);
		contentPane.add(listHolder);
		
		itemList = new JList<>();
		// The model is filled before the selection listener is added, so the first selection of
		// the saved name does not load a quest.
		refreshListModels();
		itemList.setCellRenderer(new CustomListRenderer());

		itemList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// Events that are still adjusting are skipped, so only the final selection is
				// stored and loaded.
				if (event == null || event.getValueIsAdjusting()) {
					return;
				}
				savedSelection = itemList.getSelectedValue();
				loadRareQuestData(itemList.getSelectedValue());
			}
		});
		
		listHolder.setViewportView(itemList);

		int yOff = 100;
		// Stacks the step panes under the 100-pixel title at y 100, 180, 260, 340 and 420, ending
		// at 500 where the stat panel begins.
		for (int i = 0; i <= getQuestHolders().length - 1; i++) {
			getQuestHolders()[i] = new QuestItemPane();
			getQuestHolders()[i].setBounds(250, yOff, 500, 80);

			// The listener is attached to the pane's overlay label, with the pane index captured
			// for the click handler.
			getQuestHolders()[i].getClickHandler().addMouseListener(questListener(i));

			contentPane.add(getQuestHolders()[i]);
			yOff += 80;
		}
		spanel = new StatPanel();
		spanel.setBounds(250, 500, 500, 50);
		contentPane.add(spanel);

		RareQuestMapper.getInstance().collectStats();

		// Runs last because it walks every step pane and the title, which all exist by this point.
		clear();

	}

	private void refreshListModels() {
		// Captured first because setModel clears the JList selection, which fires the listener and
		// overwrites savedSelection with null.
		String selected = savedSelection;
		DefaultListModel<String> listModel = new DefaultListModel<>();
		// A placeholder always heads the list. Each quest is listed under its first step's quest
		// name, and when the hide-done flag is 1, quests whose last step is completed are skipped.
		listModel.addElement("Select A Quest");
		RareQuestMapper.getInstance().getQuests().forEach(q -> {
			if(RareQuestMapper.getInstance().getSaveData().getHideDone() == 1 && RareQuestMapper.getInstance().isCompleted(q.getQuestKey(), q.getSteps().length -1))
				return;
			listModel.addElement(q.getSteps()[0].getQuestName());
		});
		itemList.setModel(listModel);
		if(selected == null || selected.length() < 1)
			selected = "Select A Quest";
		savedSelection = selected;
		// Once the listener is attached, re-selecting fires it and reloads the quest. If the saved
		// name was just hidden, no entry matches, so the panes stay cleared while the name is
		// kept.
		itemList.setSelectedValue(savedSelection, true);
	}

	private void sizeForJavaVersion() {
		String val = System.getProperty("java.version");
		if(val == null || val.length() < 1)
			return;
		
		// any runtime other than 1.8.0_251 gets a slightly larger window
		if(!val.equalsIgnoreCase("1.8.0_251")) {
			HEIGHT = 610;
			WIDTH = 766;
		}
		
	}

	protected void setSelectedQuest(String questName) {
		itemList.setSelectedValue(questName, true);
	}

	/**
	 * Shows the named quest; a null or empty name, or one with no matching quest, only clears the
	 * panes.
	 */
	protected void loadRareQuestData(String questName) {
		System.out.println("Loaded "+ questName);
		if (questName == null || questName.length() < 1) {
			clear();
			return;
		}
		RareQuest data = RareQuestMapper.getInstance().getRareQuestForName(questName);

		

		if (data == null) {
			clear();
			return;
		}
		// clear() resets the current quest to null, so the quest must be registered after it.
		clear();
		RareQuestMapper.getInstance().setCurrentQuest(data);
		// Stays true only if every non-null step is completed, and then decides the title color
		// below.
		boolean isComplete = true;
		for (int i = 0; i < data.getSteps().length; i++) {
			if (data.getSteps()[i] != null) {
				getQuestHolders()[i].setTopText(data.getSteps()[i].getQuestDescription() == null ? "" : data.getSteps()[i].getQuestDescription());
				getQuestHolders()[i].setBottomText(data.getSteps()[i].getCompletionText() == null ? "" : data.getSteps()[i].getCompletionText());
				// Shows progress/count only while 0 < progress < count and otherwise shows just
				// the count, both formatted with US digit grouping; a count below 1 shows 0. For
				// example, 1500 of 5000 gives 1,500/5,000, while progress 0 or 5000 gives 5,000.
				getQuestHolders()[i].setMiddleText(
					(data.getSteps()[i].getCurrentProgress() < data.getSteps()[i].getCount() && data.getSteps()[i].getCurrentProgress() > 0 ? (NumberFormat.getNumberInstance(Locale.US).format(data.getSteps()[i].getCurrentProgress())) + "/" : "") +
						(data.getSteps()[i].getCount() < 1 ? "0" : NumberFormat.getNumberInstance(Locale.US).format(data.getSteps()[i].getCount())));
				if (!RareQuestMapper.getInstance().isCompleted(data.getQuestKey(), i)) {
					isComplete = false;
					getQuestHolders()[i].toggleColor(false);
				} else {
					getQuestHolders()[i].toggleColor(true);
				}

			}
		}

		if (isComplete) {
			questTitle.toggleColor(true);
		} else {
			questTitle.toggleColor(false);
		}

		questTitle.setTopText(data.getSteps()[0].getQuestName());
		questTitle.setDescriptionText(RareQuestMapper.getInstance().getCharacterDescription(data));
		questTitle.setImageIcon(data.getSteps()[0].getCharacterIcon());
		questTitle.setCharacterName(data.getSteps()[0].getCharacterName());

		RareQuestMapper.getInstance().collectStats();

	}

	/**
	 * Resets the view to the no-quest state: it clears the current quest, blanks every step pane
	 * and shows a prompt in the title whose wording depends on the view-type setting, where 1
	 * means the list.
	 */
	private void clear() {
		RareQuestMapper.getInstance().setCurrentQuest(null);
		if (questTitle != null)
			questTitle.setImageIcon("");

		// Skips an array that is null or empty; a non-empty array must have every slot filled.
		if (getQuestHolders() == null || getQuestHolders().length < 1)
			return;
		for (QuestItemPane holder : getQuestHolders()) {

			holder.setTopText("");
			holder.setBottomText("");
			holder.setMiddleText("");
			holder.toggleColor(false);
		}

		questTitle.toggleColor(false);
		questTitle.setTopText("Select A Quest");
		questTitle.setDescriptionText("Select a quest from the " + (RareQuestMapper.getInstance().getSaveData().getViewType() == 1 ? "list on the left" : "drop down below") + " to start tracking it.");
		questTitle.setImageIcon(null);
		questTitle.setCharacterName("");

	}

	private void clearAndAdd(int count) {
		int yOff = 0;
		if (getQuestHolders() != null && getQuestHolders().length > 0) {
			for (QuestItemPane holder : getQuestHolders()) {
				if (holder == null)
					continue;
				contentPane.remove(holder);
			}
		}

		questHolders = new QuestItemPane[count];

		for (int i = 0; i < getQuestHolders().length; i++) {
			getQuestHolders()[i] = new QuestItemPane();
			getQuestHolders()[i].setBounds(0, yOff, 500, 80);
			getQuestHolders()[i].addMouseListener(questListener(i));
			contentPane.add(getQuestHolders()[i]);
			yOff += 80;
		}
	}

	/**
	 * Builds the mouse handling for step pane i; the handlers read the holder array when they run,
	 * not when they are built.
	 */
	private MouseListener questListener(int i) {
		return new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent event) {


			}

			@Override
			public void mousePressed(MouseEvent event) {


			}

			@Override
			public void mouseExited(MouseEvent event) {
				getQuestHolders()[i].setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			}

			@Override
			public void mouseEntered(MouseEvent event) {
				// The hand cursor only appears while a quest is loaded, because only then does a
				// click change anything.
				if (RareQuestMapper.getInstance().getCurrentQuest() == null || getQuestHolders() == null || getQuestHolders()[i] == null) {
					getQuestHolders()[i].setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}

				getQuestHolders()[i].setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Only indices 0 to 6 act, and the guard below also ignores clicks when no quest
				// is current or when the index is past the quest's step count.
				switch (i) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					// valid
					if (RareQuestMapper.getInstance().getCurrentQuest() == null || getQuestHolders() == null || getQuestHolders()[i] == null || i >= RareQuestMapper.getInstance().getCurrentQuest().getSteps().length)
						return;
					// isComplete is the state before the click, and the pane is recolored and
					// saved with the opposite value: 1 for done, 0 for not done.
					boolean isComplete = RareQuestMapper.getInstance().isCompleted(RareQuestMapper.getInstance().getCurrentQuest().getQuestKey(), i);
					getQuestHolders()[i].toggleColor(!isComplete);
					RareQuestMapper.getInstance().saveIndex(RareQuestMapper.getInstance().getCurrentQuest().getQuestKey(), RareQuestMapper.getInstance().getCurrentQuest().getSteps().length, i, isComplete ? (byte)0 : (byte)1);
					boolean fail = false;
					// completing a step also completes every step before it
					for (int q = RareQuestMapper.getInstance().getCurrentQuest().getSteps().length - 1; q >= 0; q--) {
						// Unmarking a step leaves earlier steps alone. For example, in a four-step
						// quest, marking step 2 also saves steps 0 and 1 as done, and the title
						// turns green only if step 3 is done too.
						if (q < i && !isComplete) {
							getQuestHolders()[q].toggleColor(true);
							RareQuestMapper.getInstance().saveIndex(RareQuestMapper.getInstance().getCurrentQuest().getQuestKey(), RareQuestMapper.getInstance().getCurrentQuest().getSteps().length, q, (byte)1);
						}
						if (!RareQuestMapper.getInstance().isCompleted(RareQuestMapper.getInstance().getCurrentQuest().getQuestKey(), q))
							fail = true;

					}
					questTitle.toggleColor(!fail);

					// Stats and the save run after every flag has changed, so both see the final
					// state.
					RareQuestMapper.getInstance().collectStats();
					RareQuestMapper.getInstance().save();
					break;
				}

			}
		};
	}

	/**
	 * Passes the six counts to the stat panel, where stepsRemaining fills the value captioned as
	 * steps in progress. Does nothing while the stat panel has not been built.
	 */
	public void updateStats(int totalQuests, int questsStarted, int questsFinished, int totalQuestSteps, int stepsRemaining, int stepsDone) {
		if (spanel == null)
			return;

		spanel.setTotalQuestCount(totalQuests);
		spanel.setQuestInProgressCount(questsStarted);
		spanel.setQuestCompleteCount(questsFinished);
		spanel.setQuestStepsRemaining(stepsRemaining);
		spanel.setTotalQuestStepCount(totalQuestSteps);
		spanel.setQuestStepsCompleted(stepsDone);
	}

	public QuestItemPane[] getQuestHolders() {
		return questHolders;
	}

	/**
	 * @return the titleHolder
	 */
	public TitlePane getTitleHolder() {
		return questTitle;
	}

	public JDialog getFortniteDialog() {
		return fortniteDialog;
	}

	public void setFortniteDialog(JDialog dialog) {
		fortniteDialog = dialog;
	}

}
