/*
 * Holds the state Gson reads from and writes to rqm.json: a welcome-shown flag, three view-setting
 * bytes, and per-quest progress keyed by quest key, with one Byte per step.
 */
package watson;

import java.util.HashMap;

public class SaveData {

	private byte welc, viewType, statView, hideDone;
	private HashMap<String, Byte[]> progress = new HashMap<String, Byte[]>();

	public byte getWelc() {
		return welc;
	}

	public void setWelc(byte welc) {
		this.welc = welc;
	}

	public HashMap<String, Byte[]> getProgress() {
		return progress;
	}

	public void setProgress(HashMap<String, Byte[]> progress) {
		this.progress = progress;
	}

	public byte getViewType() {
		return viewType;
	}

	public void setViewType(byte viewType) {
		this.viewType = viewType;
	}

	public byte getStatView() {
		return statView;
	}

	public void setStatView(byte statView) {
		this.statView = statView;
	}

	public byte getHideDone() {
		return hideDone;
	}

	public void setHideDone(byte hideDone) {
		this.hideDone = hideDone;
	}

}
