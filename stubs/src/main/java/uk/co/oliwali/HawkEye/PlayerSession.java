// Stand-in for HawkEye's PlayerSession: whether the player is using the tool.
package uk.co.oliwali.HawkEye;

public class PlayerSession {

	private boolean usingTool;

	public boolean isUsingTool() {
		return usingTool;
	}

	public void setUsingTool(boolean usingTool) {
		this.usingTool = usingTool;
	}
}
