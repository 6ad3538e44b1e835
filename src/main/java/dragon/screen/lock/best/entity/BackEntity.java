package dragon.screen.lock.best.entity;

/**
 * One bundled background picture, known by its drawable id.
 */
public class BackEntity {
	private int resources;

	public BackEntity(int resources) {
		this.resources = resources;
	}

	/**
	 * A drawable id, in the form ImageView.setImageResource takes.
	 */
	public int getResources() {
		return resources;
	}
}
