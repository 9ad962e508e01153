/*
 * Empty request type with no fields, so Gson writes it as {}.
 */
package com.zalretor.android.lib.pip.req.report;

public class ReportCateGoryReq {
}
