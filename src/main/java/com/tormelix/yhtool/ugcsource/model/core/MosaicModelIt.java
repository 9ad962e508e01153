/*
 * Marks mosaic items at the type level without adding any methods to Model.
 */
package com.tormelix.yhtool.ugcsource.model.core;

public interface MosaicModelIt extends Model{
}
