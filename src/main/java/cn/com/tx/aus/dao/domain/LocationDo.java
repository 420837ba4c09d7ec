package cn.com.tx.aus.dao.domain;

/** a province (parent 0) or a city (parent: its province) */
public class LocationDo {

	private final Integer id;
	private final Integer parent;
	private final String name;

	public LocationDo(Integer id, Integer parent, String name) {
		this.id = id;
		this.parent = parent;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public Integer getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}
}
