// Stand-in for the scrambling utility of the same maker, which cannot be had: a reversible
// scrambling of a string (each code point's low bits mixed with a key, the order reversed).
package nl.quarara.util;

public class Scrambler
{
	private static final int[] KEY =
	{
			0x2a, 0x15, 0x6c, 0x33, 0x58, 0x07, 0x41
	};

	public static String scramble(String in)
	{
		return new StringBuilder(mix(in)).reverse().toString();
	}

	public static String unscramble(String in)
	{
		return mix(new StringBuilder(in).reverse().toString());
	}

	private static String mix(String in)
	{
		StringBuilder out = new StringBuilder();
		int[] points = in.codePoints().toArray();
		for (int i = 0; i < points.length; i++)
		{
			out.appendCodePoint(points[i] ^ KEY[i % KEY.length]);
		}
		return out.toString();
	}
}
