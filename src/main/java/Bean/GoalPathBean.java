package Bean;

/**
 * Pairs an image path with the smallest X value of that image.
 */
public class GoalPathBean {
	
	//图片路径
	String goalPath;
	
	//图片X轴最小值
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
