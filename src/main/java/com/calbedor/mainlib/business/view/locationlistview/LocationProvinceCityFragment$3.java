package com.calbedor.mainlib.business.view.locationlistview;
