package com.brivavia.designer.impl.module.autosql;

/**
 * A line of the join chart, from the centre of the source table to the centre of the joined one.
 */
class JoinLine {
	private int fromX;
	private int fromY;
	private int toX;
	private int toY;

	JoinLine(int fromX, int fromY, int toX, int toY) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	public int getFromX() {
		return fromX;
	}

	public int getFromY() {
		return fromY;
	}

	public int getToX() {
		return toX;
	}

	public int getToY() {
		return toY;
	}
}
