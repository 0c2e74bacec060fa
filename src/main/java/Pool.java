/*
 * Caches loaded images, file bytes and animations in a static table keyed by a type letter plus
 * the path, so each resource loads once. A parallel table records each key's category, which lets
 * clear(cat) drop one group, while clearAll empties both tables.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 资源缓存：图片、文件字节和动画按路径只载入一次，之后返回同一个对象。
 * 每项属于一个分类（不带分类的图片为 0），可按分类或全部清除。
 */
public class Pool {
	/** 缓存，键 = 种类字母（i 图片，b 字节，a 动画）+ 路径 */
	private static Hashtable pool = new Hashtable();
	/** 每个键的分类 */
	private static Hashtable category = new Hashtable();

	private static Object put(String key, Object o, int cat) {
		// A failed load (null) is not stored, so the next request tries to load it again.
		if (o != null) {
			pool.put(key, o);
			category.put(key, new Integer(cat));
		}
		return o;
	}

	/** 图片（.gf/.png/.jpg），分类 0；找不到时为 null */
	public static Image getImageFromPool(String path) {
		// Images loaded this way fall in category 0 and go away with clear(0).
		return getImageFromPool(path, 0);
	}

	/** 图片，放在分类 cat */
	public static Image getImageFromPool(String path, int cat) {
		Image img = (Image) pool.get("i" + path);
		// The i prefix keeps an image from colliding with the bytes or animation of the same path.
		return img != null ? img : (Image) put("i" + path, Tools.getImageByPath(path), cat);
	}

	/** 由文件字节生成的图片（同 getImageFromPool） */
	public static Image getImageByBytesFromPool(String path) {
		return getImageFromPool(path);
	}

	/** 文件的原始字节（换色用） */
	public static byte[] getFileBytesFromPool(String path, byte cat) {
		byte[] b = (byte[]) pool.get("b" + path);
		return b != null ? b : (byte[]) put("b" + path, Tools.getBytesFromFile(path, false), cat);
	}

	/** 预先载入的动画 */
	public static Animate getAvFromPool(String path, int cat) {
		Animate av = (Animate) pool.get("a" + path);
		if (av == null) {
			av = new Animate();
			av.readFile(path, cat);
			put("a" + path, av, cat);
		}
		return av;
	}

	/** 清除一个分类 */
	public static void clear(int cat) {
		// Keys are gathered first and removed afterwards, so neither table changes while it is
		// being enumerated.
		Vector keys = new Vector();
		for (Enumeration e = category.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (((Integer) category.get(key)).intValue() == cat) {
				keys.addElement(key);
			}
		}
		for (int i = 0; i < keys.size(); i++) {
			pool.remove(keys.elementAt(i));
			category.remove(keys.elementAt(i));
		}
	}

	/** 全部清除 */
	public static void clearAll() {
		pool.clear();
		category.clear();
	}
}
