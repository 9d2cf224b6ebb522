package com.obbetia.deservice;
