/*
 * Reads the bundled location list once into a static map that all instances share. It then answers
 * lookups by id, and lists of entries by parent id, in file order.
 */
package cn.com.tx.aus.dao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import cn.com.tcjy.aus.R;
import cn.com.tx.aus.dao.domain.LocationDo;

/** provinces and cities by id, read once from res/raw/aus_location.txt (lines "id,parent,name": provinces have
 * parent 0 and ids 1-34, a city's id is its province id * 100 + n) */
public class LocationDao {

	private static Map<Integer, LocationDo> all;

	public LocationDao(Context context) {
		load(context);
	}

	private static synchronized void load(Context context) {
		if (all != null) {
			return;
		}
		Map<Integer, LocationDo> map = new LinkedHashMap<Integer, LocationDo>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.aus_location),
					"UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split(",");
				// Lines without exactly three comma-separated fields, such as a blank line or a
				// name containing a comma, are skipped.
				if (f.length == 3) {
					Integer id = Integer.valueOf(f[0]);
					map.put(id, new LocationDo(id, Integer.valueOf(f[1]), f[2]));
				}
			}
			in.close();
		} catch (IOException e) {
			// A failed read is rethrown as an unchecked exception; all stays null, so the next
			// construction tries the load again.
			throw new IllegalStateException(e);
		}
		// all is assigned only after the whole file is read, so it never holds a partial map.
		all = map;
	}

	public LocationDo getLocation(Integer id) {
		return all.get(id);
	}

	public List<LocationDo> getProvinces() {
		return getCities(0);
	}

	/** the cities of a province (0: the provinces) */
	public List<LocationDo> getCities(Integer provinceId) {
		List<LocationDo> list = new ArrayList<LocationDo>();
		// Every call scans all entries.
		for (LocationDo l : all.values()) {
			if (l.getParent().equals(provinceId)) {
				list.add(l);
			}
		}
		return list;
	}
}
