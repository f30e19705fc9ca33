package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.list.dto.Document;

import java.util.List;

/** A docs list as the docs API answers it: its entries in order. */
public class DocumentListInfo extends NetService.Result<List<Document>> {
}
