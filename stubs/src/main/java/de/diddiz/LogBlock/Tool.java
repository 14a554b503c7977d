// Stand-in for LogBlock's Tool: the item id of a tool.
package de.diddiz.LogBlock;

public class Tool {

	public final int item;

	public Tool(int item) {
		this.item = item;
	}
}
