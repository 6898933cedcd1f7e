/*
 * Starts the whole tracker through RareQuestMapper.main with a prepared rqm.json, then checks the
 * Swing window by walking its component tree and reading label and text-pane texts, list items and
 * background colours. Each read and action runs on the event thread through invokeAndWait, and
 * onEdt hands a result back to the test thread. start or restart must run first in each test:
 * waitForStart fills dialogs with the titles of the dialogs it answers and sets ui, which the
 * helpers then read. Marks are checked twice, on screen through greenSteps and on disk through
 * saved.
 */
package watson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Test;

import watson.quests.RareQuest;
import watson.ui.QuestItemPane;
import watson.ui.QuestMapper;
import watson.ui.StatPanel;

// Drives the real window under Xvfb; the working directory (target/) holds its rqm.json.
public class RareQuestMapperTest {

	/**
	 * Relative path, so it resolves against the working directory; start deletes and rewrites it
	 * before each launch, and saved reads it back.
	 */
	private static final File SAVE = new File("rqm.json");

	/**
	 * Titles of the dialogs answered during the latest start, in the order found; waitForStart
	 * clears it first, so after restart it holds only that start's titles.
	 */
	private final List<String> dialogs = new ArrayList<String>();
	/**
	 * Window of the latest start, read from the running instance once its start dialogs are
	 * answered; null until the first start.
	 */
	private QuestMapper ui;

	@Test
	public void startOpensTheQuestListSortedByNameAndTheStatTotals() throws Exception {
		// A save holding only welc skips the welcome; the list shows the placeholder first and
		// then the names in alphabetical order, and three quests of five steps each give the
		// totals 3 and 15.
		start("{\"welc\":1}");
		assertEquals("[Select A Quest, Amber Trail, Nightfall Relic, Wolf Hunt]", onEdt(() -> listItems()));
		String stats = onEdt(() -> texts(find(ui, StatPanel.class).get(0)));
		assertTrue(stats, stats.contains("|Total Quests:|3|") && stats.contains("|Total Quest-Steps:|15|"));
	}

	@Test
	public void welcomeShowsOnTheFirstStartOnly() throws Exception {
		// With no save file the welcome appears and welc:1 is written, so the second start shows
		// nothing but the update dialog.
		start(null);
		assertTrue(dialogs.contains("Welcome!"));
		assertTrue(saved().contains("\"welc\":1"));
		restart();
		assertEquals(Arrays.asList("Update Found!"), dialogs);
	}

	@Test
	public void selectingAQuestFillsThePanesAndSelectAQuestClearsThem() throws Exception {
		start("{\"welc\":1}");
		select("Amber Trail");
		String title = onEdt(() -> texts(ui.getTitleHolder()));
		assertTrue(title, title.startsWith("Amber Trail|") && title.contains("|Smith Oda|")
				&& title.contains("|Oda forges blades from amber. Bonus: an amber blade.|"));
		assertEquals("|Mine amber|20|Done: mine amber|", onEdt(() -> texts(ui.getQuestHolders()[0])));
		// The texts run in tree order, so the step pane reads an empty first text, then the step,
		// its count and its done text; the count 400/1,000 comes out with a grouping comma.
		assertEquals("|Buy coal|400/1,000|Done: buy coal|", onEdt(() -> texts(ui.getQuestHolders()[2])));
		// Choosing the placeholder again puts Select A Quest back in the title and blanks each
		// step pane: four empty texts give "||||".
		select("Select A Quest");
		assertTrue(onEdt(() -> texts(ui.getTitleHolder())).startsWith("Select A Quest|"));
		assertEquals("||||", onEdt(() -> texts(ui.getQuestHolders()[2])));
	}

	@Test
	public void clickingAStepMarksItAndTheStepsBeforeItAndSaves() throws Exception {
		start("{\"welc\":1}");
		select("Wolf Hunt");
		// Clicking step 2 of an unmarked quest marks steps 0 to 2, saved as [1,1,1,0,0]; clicking
		// the already marked step 1 then clears that step alone, so the title stays off the darker
		// green until step 4 marks all five.
		click(2);
		assertEquals("[true, true, true, false, false]", onEdt(() -> greenSteps()));
		assertTrue(saved().contains("\"wolf\":[1,1,1,0,0]"));
		click(1);
		assertEquals("[true, false, true, false, false]", onEdt(() -> greenSteps()));
		assertTrue(saved().contains("\"wolf\":[1,0,1,0,0]"));
		assertNotEquals(RareQuestMapper.GREEN.darker(), onEdt(() -> ui.getTitleHolder().getBackground()));
		click(4);
		assertEquals("[true, true, true, true, true]", onEdt(() -> greenSteps()));
		assertTrue(saved().contains("\"wolf\":[1,1,1,1,1]"));
		assertEquals(RareQuestMapper.GREEN.darker(), onEdt(() -> ui.getTitleHolder().getBackground()));
	}

	@Test
	public void theListColoursQuestsByProgress() throws Exception {
		start("{\"welc\":1,\"progress\":{\"amber\":[1,1,1,1,1],\"relic\":[1,0,0,0,0],\"wolf\":[0,0,0,0,0]}}");
		// Indexes 1 to 3 skip the placeholder at 0; the renderer is asked for each cell directly,
		// so the colour is read without painting: a full quest gives darker green, a started one
		// darker yellow, an untouched one darker red.
		assertEquals(Arrays.asList(Color.GREEN.darker(), Color.YELLOW.darker(), Color.RED.darker()), onEdt(() -> {
			JList<String> list = find(ui, JList.class).get(0);
			List<Color> colours = new ArrayList<Color>();
			for (int i = 1; i < 4; i++) {
				colours.add(list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false).getBackground());
			}
			return colours;
		}));
	}

	@Test
	public void theStatsFollowTheMarks() throws Exception {
		start("{\"welc\":1}");
		select("Nightfall Relic");
		// Marking step 1 of Nightfall Relic marks two steps, so one quest is in progress and 15 -
		// 2 = 13 steps remain; step 4 then finishes all five, leaving 10.
		click(1);
		String stats = onEdt(() -> texts(find(ui, StatPanel.class).get(0)));
		assertTrue(stats, stats.contains("|Quests In-Progress:|1|") && stats.contains("|Quests Completed:|0|")
				&& stats.contains("|Quest-Steps Completed:|2|") && stats.contains("|Quest-Steps In-Progress:|13|"));
		click(4);
		stats = onEdt(() -> texts(find(ui, StatPanel.class).get(0)));
		assertTrue(stats, stats.contains("|Quests In-Progress:|0|") && stats.contains("|Quests Completed:|1|")
				&& stats.contains("|Quest-Steps Completed:|5|") && stats.contains("|Quest-Steps In-Progress:|10|"));
	}

	@Test
	public void hideCompletedHidesThemUntilShowCompletedIsPressed() throws Exception {
		start("{\"welc\":1,\"progress\":{\"relic\":[1,1,1,1,1]}}");
		// The first button in tree order is taken as the hide toggle; doClick runs here on the
		// event thread and returns after its listeners.
		JButton button = onEdt(() -> find(ui, JButton.class).get(0));
		EventQueue.invokeAndWait(() -> button.doClick());
		// Nightfall Relic, fully marked in the save, drops out of the list, and the choice is
		// saved as hideDone:1.
		assertEquals("[Select A Quest, Amber Trail, Wolf Hunt]", onEdt(() -> listItems()));
		assertEquals("Show Completed", onEdt(() -> button.getText()));
		assertTrue(saved().contains("\"hideDone\":1"));
		EventQueue.invokeAndWait(() -> button.doClick());
		assertEquals("[Select A Quest, Amber Trail, Nightfall Relic, Wolf Hunt]", onEdt(() -> listItems()));
		assertEquals("Hide Completed", onEdt(() -> button.getText()));
	}

	@Test
	public void marksLastAfterANewStart() throws Exception {
		start("{\"welc\":1}");
		select("Amber Trail");
		// Marking step 1 stores two marks; the new start reads them from rqm.json and shows steps
		// 0 and 1 green.
		click(1);
		restart();
		select("Amber Trail");
		assertEquals("[true, true, false, false, false]", onEdt(() -> greenSteps()));
	}

	@Test
	public void anEmptyOrBrokenSaveFileStartsAfresh() throws Exception {
		// An empty file and a cut-off JSON object are both treated as no save, so the welcome
		// shows again; each window is disposed inside the loop because the next start replaces ui
		// and @After only reaches the last one.
		for (String save : Arrays.asList("", "{\"welc\":1,")) {
			start(save);
			assertTrue(dialogs.contains("Welcome!"));
			dispose();
		}
	}

	@Test
	public void aQuestWithFewerStepsLeavesTheOtherPanesEmptyAndCanBeCompleted() throws Exception {
		start("{\"welc\":1}");
		// Shortens Wolf Hunt to three steps in the running instance, on the event thread where the
		// window reads it.
		EventQueue.invokeAndWait(() -> {
			RareQuest wolf = RareQuestMapper.getInstance().getRareQuestForName("Wolf Hunt");
			wolf.setSteps(Arrays.copyOf(wolf.getSteps(), 3));
		});
		select("Amber Trail");
		select("Wolf Hunt");
		// The fourth step pane (index 3) has no step to show, so all its texts are empty.
		assertEquals("||||", onEdt(() -> texts(ui.getQuestHolders()[3])));
		// A click on that empty pane comes first; the marks checked below match a single click on
		// step 2 of three steps, which completes the quest, turns the title darker green and makes
		// getProgress give 2.
		click(4);
		click(2);
		assertEquals("[true, true, true, false, false]", onEdt(() -> greenSteps()));
		assertTrue(saved().contains("\"wolf\":[1,1,1]"));
		assertEquals(RareQuestMapper.GREEN.darker(), onEdt(() -> ui.getTitleHolder().getBackground()));
		assertEquals(2, (int) onEdt(() -> RareQuestMapper.getInstance().getProgress("Wolf Hunt")));
	}

	/**
	 * Also called by restart and by the broken-save loop before a new start; it disposes on the
	 * event thread like every other window access.
	 */
	@After
	public void dispose() throws Exception {
		// never closed: the window exits the JVM on close
		if (ui != null) {
			EventQueue.invokeAndWait(() -> ui.dispose());
		}
	}

	// starts the program as a user does, with the given rqm.json (none for null)
	private void start(String save) throws Exception {
		// Removes any save left by an earlier test so a null argument really means no file; delete
		// just gives false when there is none.
		SAVE.delete();
		if (save != null) {
			// Writes the text exactly, even when empty or broken JSON, as UTF-8 bytes.
			Files.write(SAVE.toPath(), save.getBytes(StandardCharsets.UTF_8));
		}
		launch();
	}

	/**
	 * Keeps rqm.json as the former window left it, so the second start reads the marks and flags
	 * saved before.
	 */
	private void restart() throws Exception {
		dispose();
		launch();
	}

	// main on the event thread: a second main in this JVM would else hand its window to the former instance
	private void launch() throws Exception {
		EventQueue.invokeAndWait(() -> RareQuestMapper.main(new String[0]));
		waitForStart();
	}

	// answers the start's dialogs until the update check, the last step, has shown its own (no update site answers here)
	private void waitForStart() throws Exception {
		dialogs.clear();
		// Gives the start 30 seconds to reach the update dialog, else the test fails with "no
		// update dialog".
		long end = System.currentTimeMillis() + 30000;
		while (!dialogs.contains("Update Found!")) {
			assertTrue("no update dialog", System.currentTimeMillis() < end);
			// Each pass records the title of every showing dialog and answers it by clicking its
			// last button in tree order; the 50 ms sleep lets the start run on between passes.
			EventQueue.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						dialogs.add(((JDialog) window).getTitle());
						List<JButton> buttons = find((JDialog) window, JButton.class);
						buttons.get(buttons.size() - 1).doClick();
					}
				}
			});
			Thread.sleep(50);
		}
		ui = onEdt(() -> RareQuestMapper.getInstance().getUi());
	}

	private void select(String quest) throws Exception {
		EventQueue.invokeAndWait(() -> {
			JList<?> list = find(ui, JList.class).get(0);
			if (quest.equals(list.getSelectedValue())) {
				// left selected by a former window in this JVM
				list.clearSelection();
			}
			// JList.setSelectedValue skips a value that is already selected, so without the clear
			// above no selection change would fire; true also scrolls the quest into view.
			list.setSelectedValue(quest, true);
		});
	}

	/**
	 * Dispatches a plain left click at (5,5) straight to the step's click area; dispatchEvent runs
	 * the listeners at once, so the marks are set before invokeAndWait returns.
	 */
	private void click(int step) throws Exception {
		EventQueue.invokeAndWait(() -> {
			JLabel area = ui.getQuestHolders()[step].getClickHandler();
			area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * Reads the list model, so quests hidden by the toggle are absent here too.
	 */
	private String listItems() {
		JList<?> list = find(ui, JList.class).get(0);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			items.add(list.getModel().getElementAt(i));
		}
		return items.toString();
	}

	/**
	 * True only for exactly RareQuestMapper.GREEN; the darker shade used on the title would count
	 * as false.
	 */
	private String greenSteps() {
		List<Boolean> green = new ArrayList<Boolean>();
		for (QuestItemPane step : ui.getQuestHolders()) {
			green.add(step.getBackground().equals(RareQuestMapper.GREEN));
		}
		return green.toString();
	}

	private static String saved() throws Exception {
		return new String(Files.readAllBytes(SAVE.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Joins the text of each JLabel and JTextPane under root in depth-first order, each followed
	 * by '|'; other components add nothing, so an empty label still adds a lone '|'.
	 */
	private static String texts(Container root) {
		StringBuilder texts = new StringBuilder();
		for (Component c : find(root, Component.class)) {
			if (c instanceof JLabel) {
				texts.append(((JLabel) c).getText()).append('|');
			} else if (c instanceof JTextPane) {
				texts.append(((JTextPane) c).getText()).append('|');
			}
		}
		return texts.toString();
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> find(Container root, Class<? super T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add((T) c);
			}
			if (c instanceof Container) {
				found.addAll(RareQuestMapperTest.<T>find((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * Runs call on the event thread and waits; get rethrows any exception from call wrapped in an
	 * ExecutionException, so a failure there fails the test.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}
}
