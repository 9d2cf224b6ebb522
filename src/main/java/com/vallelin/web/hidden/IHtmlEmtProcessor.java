package com.vallelin.web.hidden;

import org.a.b.e;

public interface IHtmlEmtProcessor {

	void process(e doc);
}
