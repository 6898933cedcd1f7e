/*
 * Holds one quest step as Gson reads it from the bundled catalogue: index, text, the character it
 * belongs to, and two numeric fields. RareQuestMapper reads only the first step's name and
 * character descriptions, and uses them to name, sort, find and describe the whole quest.
 */
package watson.quests;

public class RareQuestLite {

	private int index;
	/**
	 * Only the first step's name takes part in sorting and case-insensitive lookup.
	 */
	private String questName;
	private String questDescription;
	private String completionText;

	private String characterName;
	private String characterIcon;
	private String characterDescription;
	/**
	 * getCharacterDescription appends this text directly after characterDescription and skips it
	 * when it is null.
	 */
	private String characterDescriptionBonus;

	private long count;
	private int currentProgress;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getQuestName() {
		return questName;
	}

	public void setQuestName(String questName) {
		this.questName = questName;
	}

	public String getQuestDescription() {
		return questDescription;
	}

	public void setQuestDescription(String questDescription) {
		this.questDescription = questDescription;
	}

	public String getCompletionText() {
		return completionText;
	}

	public void setCompletionText(String completionText) {
		this.completionText = completionText;
	}

	public String getCharacterName() {
		return characterName;
	}

	public void setCharacterName(String characterName) {
		this.characterName = characterName;
	}

	public String getCharacterIcon() {
		return characterIcon;
	}

	public void setCharacterIcon(String characterIcon) {
		this.characterIcon = characterIcon;
	}

	public String getCharacterDescription() {
		return characterDescription;
	}

	public void setCharacterDescription(String characterDescription) {
		this.characterDescription = characterDescription;
	}

	public String getCharacterDescriptionBonus() {
		return characterDescriptionBonus;
	}

	public void setCharacterDescriptionBonus(String characterDescriptionBonus) {
		this.characterDescriptionBonus = characterDescriptionBonus;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public int getCurrentProgress() {
		return currentProgress;
	}

	public void setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
	}

}
