// Stand-in for LogBlock's configuration: its tools by name, the wooden pickaxe and bedrock by default.
package de.diddiz.LogBlock.config;

import java.util.Map;

import de.diddiz.LogBlock.Tool;

public class Config {

	public static Map<String, Tool> toolsByName = Map.of("tool", new Tool(270), "toolblock", new Tool(7));
}
