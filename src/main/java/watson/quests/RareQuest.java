/*
 * Pairs a quest's key, which is also its key in the progress map, with its ordered array of step
 * records.
 */
package watson.quests;

public class RareQuest {

	private String questKey;
	private RareQuestLite[] steps;

	public String getQuestKey() {
		return questKey;
	}

	public void setQuestKey(String questKey) {
		this.questKey = questKey;
	}

	public RareQuestLite[] getSteps() {
		return steps;
	}

	public void setSteps(RareQuestLite[] steps) {
		this.steps = steps;
	}

}
