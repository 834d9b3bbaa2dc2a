package unnamed;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

import java.util.HashMap;

/**
 * Simple guideline class
 */
public class GuidelineWidget extends ConstraintWidget {
  /**
   * -1 marks a position mode as unset. Each setter below leaves exactly one of the three modes
   * set.
   */
  public float guidePercent = -1;
  public int guideBegin = -1;
  public int guideEnd = -1;
  public boolean enabled = true;
  public ConstraintAnchor anchor = mTop;
  public boolean positionChanged;
  public int orientation = ConstraintWidget.HORIZONTAL;
  public int lastOrientation = ConstraintWidget.HORIZONTAL;

  public void setAnchorMargin(int margin) {
    anchor.setFinalValue(margin);
    positionChanged = true;
  }

  /**
   * The guide has a single anchor: it is the only entry of mAnchors, and every slot of
   * mListAnchors points to it.
   */
  public GuidelineWidget() {
    mAnchors.clear();
    mAnchors.add(anchor);
    final int numAnchors = mListAnchors.length;
    for (int i = 0; i < numAnchors; i++) {
      mListAnchors[i] = anchor;
    }
  }

  /**
   * Define the guideline position
   *
   * @param position the new guideline position
   */
  public void setGuideBegin(int position) {
    // Negative positions are ignored. A valid position clears the other two modes.
    if (position > -1) {
      guidePercent = -1;
      guideBegin = position;
      guideEnd = -1;
    }
  }

  /**
   * Define the guideline position
   *
   * @param position the new guideline position
   */
  public void setGuideEnd(int position) {
    if (position > -1) {
      guidePercent = -1;
      guideBegin = -1;
      guideEnd = position;
    }
  }

  /**
   * Define the guideline position
   *
   * @param percent the new guideline position
   */
  public void setGuidePercent(float percent) {
    // Any value above -1 is accepted, including fractions such as -0.5. Setting it clears begin
    // and end.
    if (percent > -1) {
      guidePercent = percent;
      guideBegin = -1;
      guideEnd = -1;
    }
  }

  public void setOrientation(int orientation) {
    // Returning early when nothing changes means mAnchors and mListAnchors are only rebuilt on a
    // real switch.
    if (this.orientation == orientation) {
      return;
    }
    this.orientation = orientation;
    mAnchors.clear();
    if (this.orientation == VERTICAL) {
      anchor = mLeft;
    } else {
      anchor = mTop;
    }
    mAnchors.add(anchor);
    final int numAnchors = mListAnchors.length;
    for (int i = 0; i < numAnchors; i++) {
      mListAnchors[i] = anchor;
    }
  }

  @Override
  public boolean allowedInBarrier() {
    return true;
  }

  /**
   * Associate a system of equations to this widget
   *
   * @param system the system of equations
   */
  @Override
  public void addToSolver(LinearSystem system, boolean optimize) {
    ConstraintWidgetContainer parent = (ConstraintWidgetContainer) getParent();
    // Without a parent container no equations are added.
    if (parent == null) {
      return;
    }
    ConstraintAnchor left = parent.getAnchor(ConstraintAnchor.Type.LEFT);
    ConstraintAnchor right = parent.getAnchor(ConstraintAnchor.Type.RIGHT);
    // guideTowardsEnd follows mParent's WRAP_CONTENT on the guide's axis. A horizontal guide uses
    // top/bottom and the vertical behaviour instead.
    boolean guideTowardsEnd = false;
    if (mParent != null
        && mParent.mListDimensionBehaviors[HORIZONTAL] == DimensionBehaviour.WRAP_CONTENT) {
      guideTowardsEnd = true;
    }
    if (orientation == HORIZONTAL) {
      left = parent.getAnchor(ConstraintAnchor.Type.TOP);
      right = parent.getAnchor(ConstraintAnchor.Type.BOTTOM);
      guideTowardsEnd = false;
      if (mParent != null
          && mParent.mListDimensionBehaviors[VERTICAL] == DimensionBehaviour.WRAP_CONTENT) {
        guideTowardsEnd = true;
      }
    }
    // After setAnchorMargin, the variable is pinned to anchor.getFinalValue() and equation building
    // is skipped. Clearing positionChanged makes this path run once per change.
    if (positionChanged && anchor.hasFinalValue()) {
      // we have a fixed position, so we just set the equation position to it
      SolverVariable var = system.createObjectVariable(anchor);
      system.addEquality(var, anchor.getFinalValue());
      if (guideBegin != -1) {
        if (guideTowardsEnd) {
          system.addGreaterThan(system.createObjectVariable(right), var, 0,
              SolverVariable.STRENGTH_EQUALITY);
        }
      } else if (guideEnd != -1) {
        if (guideTowardsEnd) {
          SolverVariable end = system.createObjectVariable(right);
          system.addGreaterThan(var, system.createObjectVariable(left), 0,
              SolverVariable.STRENGTH_EQUALITY);
          system.addGreaterThan(end, var, 0, SolverVariable.STRENGTH_EQUALITY);
        }
      }
      positionChanged = false;
      return;
    }
    // if we're not resolved yet, we create a set of equations
    // setting this anchor at the given margins

    if (guideBegin != -1) {
      SolverVariable guide = system.createObjectVariable(anchor);
      system.addEquality(guide, system.createObjectVariable(left), guideBegin,
          SolverVariable.STRENGTH_FIXED);
      if (guideTowardsEnd) {
        system.addGreaterThan(system.createObjectVariable(right), guide, 0,
            SolverVariable.STRENGTH_EQUALITY);
      }
    } else if (guideEnd != -1) {
      SolverVariable guide = system.createObjectVariable(anchor);
      SolverVariable end = system.createObjectVariable(right);
      // The end offset is applied negatively: guideEnd 20 places the guide 20 units before the end
      // anchor.
      system.addEquality(guide, end, -guideEnd, SolverVariable.STRENGTH_FIXED);
      if (guideTowardsEnd) {
        system.addGreaterThan(guide, system.createObjectVariable(left), 0,
            SolverVariable.STRENGTH_EQUALITY);
        system.addGreaterThan(end, guide, 0, SolverVariable.STRENGTH_EQUALITY);
      }
    } else if (guidePercent != -1) {
      system.addConstraint(LinearSystem.createRowDimensionPercent(system,
          system.createObjectVariable(anchor), system.createObjectVariable(right), guidePercent));
    }
  }

  @Override
  public void copy(ConstraintWidget src, HashMap<ConstraintWidget,
      ConstraintWidget> map) {
    super.copy(src, map);
    GuidelineWidget srcWidget = (GuidelineWidget) src;
    guidePercent = srcWidget.guidePercent;
    guideBegin = srcWidget.guideBegin;
    guideEnd = srcWidget.guideEnd;
    enabled = srcWidget.enabled;
    // This goes last so the anchor, mAnchors and mListAnchors match the copied orientation. It does
    // nothing if the orientation is already equal.
    setOrientation(srcWidget.orientation);
  }

  @Override
  public boolean isResolvedHorizontally(){
    return positionChanged;
  }

  public ConstraintAnchor getGuideAnchor() {
    return anchor;
  }

  @Override
  public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
    // Only anchor types along the guide's own axis resolve to the guide anchor. Everything else
    // returns null.
    switch (anchorType) {
      case LEFT:
      case RIGHT:
        if (orientation == VERTICAL) {
          return anchor;
        }
        break;
      case TOP:
      case BOTTOM:
        if (orientation == HORIZONTAL) {
          return anchor;
        }
        break;
      default:
        break;
    }
    return null;
  }

  public int getOrientation() {
    return orientation;
  }

  @Override
  public boolean isResolvedVertically() {
    return positionChanged;
  }

  @Override
  public void updateFromSolver(LinearSystem system, boolean optimize) {
    if(getParent() == null){
      return;
    }
    // The solved position goes into setX for vertical guides and setY for horizontal ones. The
    // other coordinate is 0.
    int position = system.getObjectVariableValue(anchor);
    if (orientation == VERTICAL) {
      setX(position);
      setY(0);
      setHeight(getParent().getHeight());
      setWidth(0);
    } else {
      setX(0);
      setY(position);
      setWidth(getParent().getWidth());
      setHeight(0);
    }
  }

  public int getGuideBegin() {
    return guideBegin;
  }

  public int getGuideEnd() {
    return guideEnd;
  }

  public float getGuidePercent() {
    return guidePercent;
  }

}
