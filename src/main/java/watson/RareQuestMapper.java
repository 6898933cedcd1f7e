/*
 * Loads the bundled quest catalogue into a sorted list of RareQuest objects, reads per-quest step
 * progress from a local rqm.json file, then builds the Swing window on the event thread. Progress
 * is shared state: a map from quest key to a Byte array with one slot per step. saveIndex changes
 * it, save writes it to disk, and isCompleted, getProgress and collectStats read it. main stores
 * the single object in a static field, and the window task reads that field.
 */
package watson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import watson.quests.RareQuest;
import watson.quests.RareQuestLite;
import watson.ui.QuestMapper;
import watson.updtr.VersionSystem;

public class RareQuestMapper {

	public static final Color BLUE = new Color(123, 135, 182), GREEN = new Color(126, 182, 123);
	/**
	 * The one application object, which getInstance returns to other code.
	 */
	private static RareQuestMapper instance;

	private Gson gson = new Gson();
	private SaveData saveData = new SaveData();
	private ArrayList<RareQuest> quests = new ArrayList<RareQuest>();
	private RareQuest currentQuest;
	private QuestMapper gui;

	public static void main(String[] args) {
		// load theme
		try {
			// The theme is looked up by class name, so any failure is only printed and the default
			// look and feel stays.
			UIManager.setLookAndFeel("com.formdev.flatlaf.FlatDarkLaf");
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// init
		instance = new RareQuestMapper();
	}

	public RareQuestMapper() {
		// load json from res
		loadJson();

		// load ui
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					// The window is created first because collectStats skips the display without
					// it, and both dialogs use it as their parent.
					instance.gui = new QuestMapper();
					instance.gui.setVisible(true);

					instance.collectStats();
					instance.welcomePopup();
					instance.versionCheck();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// loading
	private void loadJson() {
		// load current quest repository
		try (InputStreamReader reader = new InputStreamReader(
				getClass().getResourceAsStream("/watson/res/RareQuests.json"));) {
			// The top-level JSON object maps each quest key to its ordered step records. The
			// TypeToken keeps the generic types so Gson builds RareQuestLite lists.
			HashMap<String, ArrayList<RareQuestLite>> questList = gson.fromJson(reader,
					new TypeToken<HashMap<String, ArrayList<RareQuestLite>>>() {
					}.getType());

			// HashMap iteration order is unspecified, so the list is sorted afterwards.
			questList.forEach((k, v) -> {
				RareQuest quest = new RareQuest();
				quest.setQuestKey(k);
				quest.setSteps(new RareQuestLite[v.size()]);

				for (int i = 0; i < v.size(); i++) {
					quest.getSteps()[i] = v.get(i);
				}

				quests.add(quest);
			});

			// Sorting by the first step's questName gives alphabetical order. A quest with no
			// steps throws here, and that counts as a catalogue failure.
			quests.sort(new Comparator<RareQuest>() {
				@Override
				public int compare(RareQuest o1, RareQuest o2) {
					return o1.getSteps()[0].getQuestName().compareTo(o2.getSteps()[0].getQuestName());
				}
			});

			System.out.println(quests.size() + " rare quests");
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(0);
		}

		// check for save file
		File saveFile = new File("./rqm.json");
		if (!saveFile.exists()) {
			saveData = new SaveData();
			return;
		}

		// load save data
		try (BufferedReader r = new BufferedReader(new FileReader("./rqm.json"));) {
			saveData = gson.fromJson(r, SaveData.class);
		} catch (IOException | JsonParseException ex) {
			ex.printStackTrace();
			// An unreadable or malformed save starts from empty progress, and the next save
			// overwrites the file.
			saveData = new SaveData();
		}
		// an empty save file reads as null
		if (saveData == null) {
			saveData = new SaveData();
		}
	}

	public void save() {
		// Rewrites the whole file from saveData, and any write error is discarded.
		try (BufferedWriter w = new BufferedWriter(new FileWriter("./rqm.json"));) {
			w.write(gson.toJson(saveData));
			w.flush();
			w.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Sets step bIndex of quest key to state in memory only, so callers must call save to persist
	 * it. The first call for a key builds a size-long array of zeros: size 4, bIndex 2, state 1
	 * gives [0,0,1,0]. Later calls change only that slot and ignore size.
	 */
	public void saveIndex(String key, int size, int bIndex, byte state) {
		if (saveData == null) {
			saveData = new SaveData();
		}
		if (saveData.getProgress() == null) {
			saveData.setProgress(new HashMap<String, Byte[]>());
		}
		if (!saveData.getProgress().containsKey(key)) {
			Byte[] data = new Byte[size];
			for (int i = 0; i < data.length; i++) {
				if (i == bIndex) {
					data[i] = state;
				} else {
					data[i] = 0;
				}
			}
			saveData.getProgress().put(key, data);
			return;
		}
		Byte[] data = saveData.getProgress().get(key);
		for (int i = 0; i < data.length; i++) {
			if (i == bIndex) {
				data[i] = state;
			}
		}
		saveData.getProgress().put(key, data);
	}

	// gui specific
	protected void welcomePopup() {
		// A nonzero flag means the dialog was already shown, and saving it as 1 keeps it from
		// appearing again.
		if (saveData.getWelc() > 0) {
			return;
		}
		String msg = new StringBuilder().append("<html>")
				.append("<center>Thank you for downloading one of my tools. I hope that<br>")
				.append("you find it as useful as I did when I decided to create it.<br>")
				.append("<b>How-To:</b><br>").append("1. Click a quest from the dropdown.<br>")
				.append("2. Click the steps you've finished.<br>").append("&nbsp;If all steps are finished the header changes to green too.<br>")
				.append("Data gets saved (locally) each time you click one of the steps to prevent data loss.<br>")
				.append("<b>Please consider using code \"SampleCreator\" (no quotes) in the Fortnite Item Shop<br>")
				.append("if this tool helped you. I put lots of time and effort into everything<br>")
				.append("I make, and I do it at no cost to the community.</b></center>").append("<html>").toString();

		JOptionPane.showMessageDialog(gui, msg, "Welcome!", JOptionPane.INFORMATION_MESSAGE);

		saveData.setWelc((byte) 1);
		save();
	}

	protected void versionCheck() {
		boolean hasUpdate = VersionSystem.needsUpdate();

		if (!hasUpdate) {
			return;
		}

		String message = new StringBuilder().append("<html>")
				.append("<center>There is an update for the Rare Quest Manager.<br>").append("To download this update, press \"Ok\". To ignore the update<br>")
				.append("simply close this dialog box.</center>").append("<html>").toString();
		int resp = JOptionPane.showConfirmDialog(gui, message, "Update Found!", JOptionPane.OK_CANCEL_OPTION);

		// Any answer other than cancel or closing opens the update page, but only when the desktop
		// supports browsing.
		if (resp != JOptionPane.CANCEL_OPTION && resp != JOptionPane.CLOSED_OPTION) {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					Desktop.getDesktop().browse(new URI(VersionSystem.UPDATE_SITE + "/tools.php"));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	// business specific
	public int getProgress(String questName) {
		// Returns -1 for an unknown name, 2 when every step is done, 1 when some are, and 0
		// otherwise. For example, 3 of 5 steps done gives 1.
		RareQuest q = getRareQuestForName(questName);

		if (q == null) {
			return -1;
		}

		int progress = 0;
		for (int i = 0; i < q.getSteps().length; i++) {
			if (isCompleted(q.getQuestKey(), i)) {
				progress++;
			}
		}

		return progress == q.getSteps().length ? 2 : progress > 0 ? 1 : 0;
	}

	public RareQuest getRareQuestForName(String questName) {
		// Matches the first step's questName ignoring case and skips entries with no steps or
		// name. The first match wins.
		for (RareQuest e : quests) {
			if (e == null) {
				continue;
			}
			if (e.getSteps() == null) {
				continue;
			}
			if (e.getSteps()[0] == null) {
				continue;
			}
			if (e.getSteps()[0].getQuestName() == null) {
				continue;
			}
			if (e.getSteps()[0].getQuestName().equalsIgnoreCase(questName)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Joins the first step's description and bonus text with no separator, or returns an empty
	 * string when the quest or that step is null.
	 */
	public String getCharacterDescription(RareQuest data) {
		String s = "";

		if (data == null) {
			return s;
		}

		if (data.getSteps()[0] == null) {
			return s;
		}
		if (data.getSteps()[0].getCharacterDescription() != null) {
			s += data.getSteps()[0].getCharacterDescription();
		}

		if (data.getSteps()[0].getCharacterDescriptionBonus() != null) {
			s += data.getSteps()[0].getCharacterDescriptionBonus();
		}

		return s;
	}

	public boolean isCompleted(String key, int index) {
		if (!saveData.getProgress().containsKey(key)) {
			return false;
		}

		Byte[] data = saveData.getProgress().get(key);

		// Only the value 1 counts as completed here, while collectStats counts any positive byte
		// as done.
		if (data[index] == 1) {
			return true;
		}

		return false;
	}

	// update statistical info
	public void collectStats() {
		int totalQuests = 0, totalQuestSteps = 0, questsStarted = 0, questsFinished = 0, stepsRemaining = 0, stepsDone = 0;
		byte qProg = 0;

		// A quest with no saved entry adds all its catalogue steps as remaining. For saved quests,
		// the step totals come from the saved array's length instead.
		for (RareQuest q : quests) {
			totalQuests++;

			qProg = 0;

			if (!saveData.getProgress().containsKey(q.getQuestKey())) {
				stepsRemaining += q.getSteps().length;
				totalQuestSteps += q.getSteps().length;
				continue;
			}

			Byte[] data = saveData.getProgress().get(q.getQuestKey());

			for (byte b : data) {
				totalQuestSteps++;
				if (b > 0) {
					qProg++;
				} else {
					stepsRemaining++;
				}
			}

			// A saved array of [1,0,1] adds 2 done and 1 remaining and counts the quest as
			// started. It counts as finished only when every slot is positive.
			if (qProg >= 1) {
				stepsDone += qProg;
				if (qProg >= data.length) {
					questsFinished++;
				} else {
					questsStarted++;
				}
			}
		}

		// Before the window exists, the counts are computed but not shown.
		if (gui == null) {
			return;
		}

		gui.updateStats(totalQuests, questsStarted, questsFinished, totalQuestSteps, stepsRemaining, stepsDone);
	}

	// getters/setters
	public static RareQuestMapper getInstance() {
		return instance;
	}

	public QuestMapper getUi() {
		return gui;
	}

	public SaveData getSaveData() {
		return saveData;
	}

	public ArrayList<RareQuest> getQuests() {
		return quests;
	}
	
	public RareQuest getCurrentQuest() {
		return currentQuest;
	}
	
	public void setCurrentQuest(RareQuest quest) {
		currentQuest = quest;
	}
}
