/*
 * Keeps closed contour lines and single points in a containment tree in which each node's children
 * lie inside its own line. addLineToTree and addPointToTree place a new node under the deepest
 * node whose line contains its middle point, then move enclosed closed-line siblings beneath it.
 * addToDiamond14 emits the built tree depth-first, and calcuPointToNodeValue estimates a point's
 * value by inverse-distance weighting of a node's own line and its children's lines.
 */
package com.hw.weather.nwp.utils;

import com.hw.commons.lang.utils.MathTools;
import com.hw.weather.nwp.data.micaps.Diamond14;
import com.hw.weather.nwp.data.micaps.sub.ClosedContour;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 等值线树形结构的节点
 */
public class TreeNodeContourLine {
	/**
	 * Distance below which a point counts as lying on a line. Such a point gets that line's value
	 * directly, which avoids dividing by a near-zero distance. It is also the floor for the summed
	 * weights.
	 */
	private static float ValidDist = 0.0012500001F;
	
	public EnumClass.EnumPolygonType polygonType;
	public List<Point2D.Float> contourLine = new ArrayList<Point2D.Float>();
	public float lineValue;

	public TreeNodeContourLine parentNode = null;
	public List<TreeNodeContourLine> childNodes = new ArrayList<TreeNodeContourLine>();
	
	public TreeNodeContourLine(){
		polygonType = EnumClass.EnumPolygonType.Unknown;
	}
	
	/**
	 * Returns the point at index size/2, e.g. index 5 of 10 points, as the test point for
	 * containment; an empty line makes List.get throw.
	 */
	public Point2D.Float getMiddlePoint(){
		int i = contourLine.size()/2;
		return contourLine.get(i);
	}
	/**
	 * 判断点是否在最小的节点内，返回其所在节点
	 */
	public TreeNodeContourLine pointInMinNode(Point2D.Float p) {
		// Recurses into the first child whose line contains p, so the result is the deepest
		// enclosing node, or this node when no child contains p.
		for(TreeNodeContourLine cnode : this.childNodes){
			if(MathTools.pointInFeaces(p, cnode.contourLine)){
				return cnode.pointInMinNode(p);
			}
		}
		return this;
	}
	/**
	 * Emits this node's line, if it has points, as a ClosedContour graded with lineValue and
	 * labelled at its first point, then recurses, giving pre-order output; the contour holds this
	 * node's list itself, not a copy.
	 */
	public void addToDiamond14(Diamond14 d14, int lineWidth){
		if(contourLine != null && contourLine.size() > 0){
			ClosedContour cc = new ClosedContour(lineWidth);
			cc.lines = contourLine;
			cc.grade = lineValue;
			cc.gradeItems.add(cc.lines.get(0));
			d14.addClosedContour(cc);
		}
		for(TreeNodeContourLine cnode : this.childNodes){
			cnode.addToDiamond14(d14, lineWidth);
		}
	}
	/**
	 * 插入节点
	 */
	public boolean addNodeToTree(TreeNodeContourLine temp) {
		Point2D.Float p = temp.getMiddlePoint();
		// The deepest existing node containing the new node's middle point becomes its parent.
		TreeNodeContourLine parent = this.pointInMinNode(p);
		// Runs backwards so removing a child does not skip the one after it.
		for(int i = parent.childNodes.size() - 1; i >= 0; i--){
			TreeNodeContourLine cnode = parent.childNodes.get(i);
			// Only closed lines move under the new node; point nodes stay with the old parent even
			// if they fall inside it.
			if(cnode.polygonType.equals(EnumClass.EnumPolygonType.CloseLine)){
				p = cnode.getMiddlePoint();
				if(MathTools.pointInFeaces(p, temp.contourLine)){
					parent.childNodes.remove(cnode);
					temp.addChildNode(cnode);
				}
			}
		}
		parent.addChildNode(temp);
		return true;
	}
	/**
	 * 添加单点
	 */
	public void addPointToTree(Point2D.Float p, float value){
		TreeNodeContourLine temp = new TreeNodeContourLine();
		temp.contourLine.add(p);
		temp.lineValue = value;
		temp.polygonType = EnumClass.EnumPolygonType.Point;
		this.addNodeToTree(temp);
	}
	/**
	 * 添加闭合曲线
	 */
	public void addLineToTree(List<Point2D.Float> smoothLine, float value) {
		TreeNodeContourLine temp = new TreeNodeContourLine();
		temp.contourLine = smoothLine;
		temp.lineValue = value;
		temp.polygonType = EnumClass.EnumPolygonType.CloseLine;
		this.addNodeToTree(temp);
	}
	
	/**
	 * 计算数据点在曲线中的值
	 */
	public float calcuPointToNodeValue(Point2D.Float p, EnumClass.LineValueCalcuMode lvc, float gridValue) {
		// A lone node with no parent and no children has nothing to interpolate from, so the grid
		// value passes through.
		if(this.parentNode == null && this.childNodes.size() == 0){
			return gridValue;
		} else if(lvc == EnumClass.LineValueCalcuMode.lvStrong){
			if(contourLine.size() > 0){
				return lineValue;
			} else {
				return gridValue;
			}
		} else if(lvc == EnumClass.LineValueCalcuMode.lvcRain 
				&&MathTools.zero(lineValue) 
				&& childNodes.size() == 0
				&& parentNode != null 
				&& parentNode.parentNode != null
				&& MathTools.zero(parentNode.lineValue)){
			// In rain mode, a childless zero line directly inside another zero line (one that is
			// not the root) gives 0.
			return 0.0f;
		} else if(contourLine.size() > 0){
			// A leaf line has nothing inside it to blend with, so its own value is used, with a
			// zero rain line counted as 0.1 instead of 0.
			if(childNodes.size() == 0){
				if(lvc == EnumClass.LineValueCalcuMode.lvcRain && MathTools.zero(lineValue)) return 0.1f;
				return lineValue;
			}
		}
		float myvalue;
		float d;
		double es = 0, ex = 0;
		// Weights are 1/d: the node's own line adds value/d to es and 1/d to ex, and a point
		// within ValidDist of it returns that value.
		if(contourLine.size() > 0){
			if(lvc == EnumClass.LineValueCalcuMode.lvcRain && MathTools.zero(lineValue)){
				myvalue = 0.1f; 
			} else {
				myvalue = lineValue;
			}
			d = MathTools.calcPointToSmoothLine_MinDistance(p, contourLine);
			if(d >= ValidDist){
				es = (myvalue)/(double)d;
				ex = (1.0)/d;
			} else {
				return myvalue;
			}
		} else if(lvc == EnumClass.LineValueCalcuMode.lvcDisaster){
			return gridValue;
		}

		// Each child line adds value/d and 1/d. For example, an own line of 10 at d=0.01 and a
		// child line of 20 at d=0.03 give (1000+666.7)/(100+33.3)=12.5.
		for(TreeNodeContourLine cnode : childNodes) {
			// In rain mode a child zero line inside a node with a line of its own counts as 0.1, as
			// that node's own zero line does; at the root, outside every line, it counts as 0.
			float cvalue = (lvc == EnumClass.LineValueCalcuMode.lvcRain && contourLine.size() > 0 && MathTools.zero(cnode.lineValue)) ? 0.1f : cnode.lineValue;
			d = MathTools.calcPointToSmoothLine_MinDistance(p, cnode.contourLine);
			if(d >= ValidDist){
				es += (cvalue)/d;
				ex += (1.0f)/d;
			} else {
				return cvalue;
			}
		}
		// When almost no weight was gathered, as for a node with neither a line nor children, the
		// grid value is used.
		if(ex < ValidDist){
			return gridValue;
		} else {
			return (float)(es/ex);
		}
	}
	
	/**
	 * Sets both directions of the link; calcuPointToNodeValue reads parentNode to tell the root
	 * from inner nodes.
	 */
	private void addChildNode(TreeNodeContourLine tnlc) {
		childNodes.add(tnlc);
		tnlc.parentNode = this;
	}

}
