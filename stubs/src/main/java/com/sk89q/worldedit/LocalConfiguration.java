// Stand-in for WorldEdit's configuration: the wand's item id, the wooden axe by default.
package com.sk89q.worldedit;

public class LocalConfiguration {

	public int wandItem = 271;
}
