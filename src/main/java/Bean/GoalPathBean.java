package Bean;

/**
 * Result of NavCalc.FindMinx: the route found to the goal (point IDs, each after a comma) and the
 * shortest distance known.
 */
public class GoalPathBean {
	
	//目标路径
	String goalPath;
	
	//最小距离
	Double minx;

	public String getGoalPath() {
		return goalPath;
	}

	public void setGoalPath(String goalPath) {
		this.goalPath = goalPath;
	}

	public Double getMinx() {
		return minx;
	}

	public void setMinx(Double minx) {
		this.minx = minx;
	}

}
